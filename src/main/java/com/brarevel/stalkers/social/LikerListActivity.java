/*
 * Ranks people by how many of the signed-in user's feed posts they liked, plugging into
 * BaseRankActivity through overrides for the shared list, the adapter, the lock check and the
 * rank-map storage. onCreate wires the adapter as reward listener, loads ads, sets up the list and
 * fetches only when the shared list is empty. loadFeed pages through the feed with one callback,
 * adds 1 per like to a per-id entry, and passes the map to showResults after the last page or on a
 * parse failure.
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

public class LikerListActivity extends BaseRankActivity {
    RankAdapter adapter;

    @Override
    final List<Friend> getItems() {
        // The static VisitorLists.topLikers keeps results across visits, which is what lets
        // onCreate skip the fetch when the list is filled.
        return VisitorLists.topLikers;
    }

    @Override
    final RankAdapter getRewardListener() {
        return this.adapter;
    }

    @Override
    final boolean isGroupLocked(LockGroup lockGroup) {
        RatingPrefs ratingPrefs = RatingPrefs.getInstance();
        // An absent key counts as locked; keys are built from the per-user prefix, the text
        // "_is_top_likers_locked_" and the group.
        return ratingPrefs.prefs.getBoolean(ratingPrefs.userKeyPrefix + "_is_top_likers_locked_" + lockGroup, true);
    }

    @Override
    final HashMap<String, Integer> loadRankMap() {
        // The same key, "likers_rank_map", must be used for loading and saving, or the stored
        // ranks are lost.
        return VisitorStore.loadVisitors("likers_rank_map", getApplicationContext());
    }

    @Override
    final void saveRankMap(ArrayList<Friend> arrayList) {
        VisitorStore.saveVisitors("likers_rank_map", arrayList, getApplicationContext());
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getDelegate().getSupportActionBar().setTitle(R.string.top_likers_title);
        setContentView(R.layout.activity_liker_list);
        this.adapter = new LikersAdapter(this, LockGroup.GROUP_1);
        setRewardListener(this.adapter);
        loadInterstitial(this);
        loadBanner();
        setupList();
        if (this.items.size() == 0) {
            refreshList();
        }
    }

    @Override
    final void loadFeed() {
        final HashMap<String, Friend> friendsById = new HashMap<>();
        GraphRequest request = GraphRequest.newGraphPathRequest(AccessToken.getCurrentAccessToken(), "/me/feed", new GraphRequest.Callback() {
            @Override
            public final void onCompleted(GraphResponse response) {
                try {
                    JSONArray posts = response.getJSONObject().getJSONArray("data");
                    for (int i = 0; i < posts.length(); i++) {
                        DateDiff.daysSince(posts.getJSONObject(i).getString("created_time"));
                        // Posts without a likes object are skipped, which keeps getJSONObject from
                        // throwing and cutting the walk short.
                        if (posts.getJSONObject(i).has("likes")) {
                            JSONArray likes = posts.getJSONObject(i).getJSONObject("likes").getJSONArray("data");
                            for (int j = 0; j < likes.length(); j++) {
                                // Each like entry holds id and name directly, unlike comments,
                                // where they sit under "from".
                                JSONObject liker = likes.getJSONObject(j);
                                String id = liker.getString("id");
                                String name = liker.getString("name");
                                // A person who liked two posts becomes one entry with 2 likes and
                                // score 2.
                                if (friendsById.containsKey(id)) {
                                    friendsById.get(id).incrementLikes();
                                    friendsById.get(id).addScore(1);
                                } else {
                                    Friend friend = new Friend(id, name);
                                    friend.incrementLikes();
                                    friend.addScore(1);
                                    friendsById.put(id, friend);
                                }
                            }
                        }
                    }
                    // The same callback handles the next page, so friendsById keeps growing.
                    // showResults runs only when no page is left.
                    GraphRequest nextRequest = response.getRequestForPagedResults(GraphResponse.PagingDirection.NEXT);
                    if (nextRequest != null) {
                        nextRequest.setCallback(this);
                        nextRequest.executeAsync();
                        return;
                    }
                    LikerListActivity.this.showResults(friendsById);
                } catch (JSONException e) {
                    FirebaseCrash.a(e);
                    LikerListActivity.this.showResults(friendsById);
                } catch (NullPointerException e2) {
                    FirebaseCrash.a(e2);
                    LikerListActivity.this.showResults(friendsById);
                }
            }
        });
        Bundle bundle = new Bundle();
        // Asks for up to 500 likes per post with id and name, plus created_time, at up to 500
        // posts per page since the date in the string resource.
        bundle.putString("fields", "likes.limit(" + "500" + "){id,name},created_time");
        bundle.putString("since", getString(R.string.api_since_limit));
        bundle.putString("limit", "500");
        request.setParameters(bundle);
        request.executeAsync();
    }
}
