// Stand-in for the Facebook SDK's Graph API response (see GraphRequest).
package com.facebook;

import org.json.JSONObject;

public final class GraphResponse {
    public enum PagingDirection {
        NEXT
    }

    private final JSONObject body;
    private final GraphRequest next;

    GraphResponse(JSONObject body, GraphRequest next) {
        this.body = body;
        this.next = next;
    }

    /** The body {"data":[...]}, null when the request failed. */
    public JSONObject getJSONObject() {
        return body;
    }

    /** The next page's request, null after the last page. */
    public GraphRequest getRequestForPagedResults(PagingDirection direction) {
        // The direction is ignored; NEXT is the only one here.
        return next;
    }
}
