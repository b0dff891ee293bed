// Stand-in for the Facebook SDK's Graph API request. The Graph API server can't be had here:
// /me/feed is answered from the JSON file {"data":[posts]} named by the system property
// graph.feed, with the posts after "since" and before "until" ("-N days" from now), newest first,
// "limit" a page. The answer reaches the callback on the main thread after executeAsync() returns.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class GraphRequest {
    /** The parameter that carries the next page's start; the others are the Graph API's. */
    static final String OFFSET = "offset";

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    private final AccessToken token;
    private final String path;
    private Callback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken token, String path, Callback callback) {
        this.token = token;
        this.path = path;
        this.callback = callback;
    }

    public static GraphRequest newGraphPathRequest(AccessToken token, String path, Callback callback) {
        return new GraphRequest(token, path, callback);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /** Sends the request. */
    public void executeAsync() {
        // The SDK sends its request off the calling thread; here the file is read and filtered on
        // the caller's thread, and only the callback is posted.
        final GraphResponse response = answer();
        final Callback callback = this.callback;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCompleted(response);
            }
        });
    }

    private GraphResponse answer() {
        String feed = System.getProperty("graph.feed");
        if (token == null || !"/me/feed".equals(path) || feed == null) {
            return new GraphResponse(null, null);
        }
        try {
            JSONArray posts = new JSONObject(new String(Files.readAllBytes(Paths.get(feed)), StandardCharsets.UTF_8))
                    .getJSONArray("data");
            long since = daysAgo(parameters.getString("since"), Long.MIN_VALUE);
            long until = daysAgo(parameters.getString("until"), Long.MAX_VALUE);
            List<JSONObject> found = new ArrayList<>();
            for (int i = 0; i < posts.length(); i++) {
                long time = time(posts.getJSONObject(i));
                // A post without a readable time can't be placed in the window, so it is kept.
                if (time == Long.MIN_VALUE || (since < time && time < until)) {
                    found.add(posts.getJSONObject(i));
                }
            }
            Collections.sort(found, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject left, JSONObject right) {
                    return Long.compare(time(right), time(left));
                }
            });
            int offset = Integer.parseInt(parameters.getString(OFFSET, "0"));
            int limit = Integer.parseInt(parameters.getString("limit", "25"));
            int end = Math.min(found.size(), offset + limit);
            GraphRequest next = null;
            if (end < found.size()) {
                next = new GraphRequest(token, path, callback);
                next.parameters = new Bundle(parameters);
                // Pages by a plain offset where the Graph API pages by cursor. With 5 posts and
                // limit 2, the offsets run 0, 2 and 4, and the last page gets no next request.
                next.parameters.putString(OFFSET, Integer.toString(end));
            }
            return new GraphResponse(new JSONObject().put("data", new JSONArray(found.subList(offset, end))), next);
        } catch (IOException | JSONException | RuntimeException e) {
            // Any failure, including a missing file or an unreadable day count, gives a null body
            // and no next page, not a response that carries an error.
            return new GraphResponse(null, null);
        }
    }

    /** "-N days" as a time N days before now; no value gives the fallback. */
    private static long daysAgo(String value, long fallback) {
        if (value == null) {
            return fallback;
        }
        int days = Integer.parseInt(value.replace(" days", "").replace("-", "").trim());
        return System.currentTimeMillis() - TimeUnit.DAYS.toMillis(days);
    }

    private static long time(JSONObject post) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").parse(post.getString("created_time")).getTime();
        } catch (JSONException | ParseException e) {
            return Long.MIN_VALUE;
        }
    }
}
