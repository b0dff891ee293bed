/*
 * Ranks people by how many comments they left on the signed-in user's feed posts, plugging into
 * BaseRankActivity through overrides that supply the shared list, the adapter, the lock check and
 * the rank-map storage. onCreate wires the adapter in as reward listener, loads ads, sets up the
 * list and calls refreshList only when the shared list is still empty. loadFeed requests the feed,
 * walks every page with one callback and gathers per-id counts in a map, which it then hands to
 * showResults.
 */
package com.brarevel.stalkers.social;

import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.google.firebase.crash.FirebaseCrash;
import com.zentevel.whoviewed.a.DateDiff;
import com.zentevel.whoviewed.a.RatingPrefs;
import com.zentevel.whoviewed.a.RatingPrefs.LockGroup;
import com.zentevel.whoviewed.a.VisitorLists;
import com.zentevel.whoviewed.a.VisitorStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentersListActivity extends BaseRankActivity {
    RankAdapter adapter;

    @Override
    final List<Friend> getItems() {
        // The list is the static VisitorLists.topCommenters, so its contents outlive this
        // activity; the empty check in onCreate relies on that to skip a refetch on later visits.
        return VisitorLists.topCommenters;
    }

    @Override
    final RankAdapter getRewardListener() {
        return this.adapter;
    }

    @Override
    final boolean isGroupLocked(LockGroup lockGroup) {
        RatingPrefs ratingPrefs = RatingPrefs.getInstance();
        // A missing key reads as true, so each group counts as locked until some code stores false
        // under this key. The prefix is the profile id that HomeActivity sets, so locks are kept
        // per user.
        return ratingPrefs.prefs.getBoolean(ratingPrefs.userKeyPrefix + "_is_top_commenters_locked_" + lockGroup, true);
    }

    @Override
    final HashMap<String, Integer> loadRankMap() {
        // Loading and saving must use the same key, "commenters_rank_map"; changing only one of
        // them would lose the stored ranks.
        return VisitorStore.loadVisitors("commenters_rank_map", getApplicationContext());
    }

    @Override
    final void saveRankMap(ArrayList<Friend> arrayList) {
        VisitorStore.saveVisitors("commenters_rank_map", arrayList, getApplicationContext());
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getDelegate().getSupportActionBar().setTitle(R.string.top_commenters_title);
        setContentView(R.layout.activity_commenters_list);
        this.adapter = new CommentersAdapter(this, LockGroup.GROUP_1);
        setRewardListener(this.adapter);
        loadInterstitial(this);
        loadBanner();
        setupList();
        // Only an empty list triggers a fetch, so reopening the screen shows the earlier results
        // without a new request.
        if (this.items.size() == 0) {
            refreshList();
        }
    }

    @Override
    final void loadFeed() {
        final HashMap<String, Friend> friendsById = new HashMap<>();
        // The callback is attached when the request is built, but parameters are set further down,
        // before executeAsync sends it.
        GraphRequest request = GraphRequest.newGraphPathRequest(AccessToken.getCurrentAccessToken(), "/me/feed", new GraphRequest.Callback() {
            @Override
            public final void onCompleted(GraphResponse response) {
                try {
                    JSONArray posts = response.getJSONObject().getJSONArray("data");
                    for (int i = 0; i < posts.length(); i++) {
                        DateDiff.daysSince(posts.getJSONObject(i).getString("created_time"));
                        // Posts with no comments are skipped by this check; without it
                        // getJSONObject would throw and end the walk at that post.
                        if (posts.getJSONObject(i).has("comments")) {
                            JSONArray comments = posts.getJSONObject(i).getJSONObject("comments").getJSONArray("data");
                            for (int j = 0; j < comments.length(); j++) {
                                JSONObject from = comments.getJSONObject(j).getJSONObject("from");
                                String id = from.getString("id");
                                String name = from.getString("name");
                                // Each comment adds 1 to both the comment count and the score of
                                // its author. For example, one person commenting on three posts
                                // ends up as a single entry with 3 and 3.
                                if (friendsById.containsKey(id)) {
                                    friendsById.get(id).incrementComments();
                                    friendsById.get(id).addScore(1);
                                } else {
                                    Friend friend = new Friend(id, name);
                                    friend.incrementComments();
                                    friend.addScore(1);
                                    friendsById.put(id, friend);
                                }
                            }
                        }
                    }
                    // The same callback handles the next page, so friendsById keeps growing. The
                    // method returns early, and showResults runs only when no page is left.
                    GraphRequest nextRequest = response.getRequestForPagedResults(GraphResponse.PagingDirection.NEXT);
                    if (nextRequest != null) {
                        nextRequest.setCallback(this);
                        nextRequest.executeAsync();
                        return;
                    }
                    CommentersListActivity.this.showResults(friendsById);
                } catch (JSONException e) {
                    FirebaseCrash.a(e);
                    CommentersListActivity.this.showResults(friendsById);
                } catch (NullPointerException e2) {
                    FirebaseCrash.a(e2);
                    CommentersListActivity.this.showResults(friendsById);
                }
            }
        });
        Bundle bundle = new Bundle();
        // Asks for up to 500 comments per post, with only their from field, plus created_time, and
        // up to 500 posts per page since the date in the string resource.
        bundle.putString("fields", String.format("comments.limit(%s){from},created_time", "500"));
        bundle.putString("since", getString(R.string.api_since_limit));
        bundle.putString("limit", "500");
        request.setParameters(bundle);
        request.executeAsync();
    }
}
