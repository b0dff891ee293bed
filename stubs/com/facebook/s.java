// Stand-in for the Facebook SDK's Graph API response (see GraphRequest).
package com.facebook;

import org.json.JSONObject;

public final class s {
    /** Paging directions. */
    public enum a {
        a
    }

    /** The body {"data":[...]}, null when the request failed. */
    public final JSONObject a_4;
    private final GraphRequest next;

    s(JSONObject body, GraphRequest next) {
        this.a_4 = body;
        this.next = next;
    }

    /** The next page's request, null after the last page. */
    public GraphRequest a(a direction) {
        return next;
    }
}
