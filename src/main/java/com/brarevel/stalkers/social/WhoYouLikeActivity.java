/*
 * Ranks people around the user's own feed. Tagged people score on every post; reactors and
 * commenters score only on posts where the user also reacted or commented. loadFeed requests the
 * feed page by page, adds each page's scores into one map, and hands that map to showResults after
 * the last page or after the first parse failure. Scores shrink with post age through
 * Friend.addWeightedScore. onCreate sets up the GROUP_1 reward listener and the ads, builds the
 * list, and loads only when the liked-users list is still empty.
 */
package com.brarevel.stalkers.social;

import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.google.firebase.crash.FirebaseCrash;
import com.zentevel.whoviewed.a.DateDiff;
import com.zentevel.whoviewed.a.RatingPrefs;
import com.zentevel.whoviewed.a.VisitorLists;
import com.zentevel.whoviewed.a.VisitorStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WhoYouLikeActivity extends BaseRankActivity {

    RankAdapter rankAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate points items at the static liked-users list and counts this opening, so
        // the emptiness check below sees results already held in that list.
        super.onCreate(savedInstanceState);

        getDelegate().getSupportActionBar().setTitle(R.string.who_you_like_title);

        // The layout must be set before loadBanner and setupList look up their views.
        setContentView(R.layout.activity_who_you_like);

        rankAdapter = new WhoYouLikeRewardListener(this, RatingPrefs.LockGroup.GROUP_1);
        setRewardListener(rankAdapter);

        //Init ads.
        loadInterstitial(this);
        loadBanner();

        setupList();
        if (items.size() == 0) {
            refreshList();
        }
    }

    @Override
    final List<Friend> getItems() {
        return VisitorLists.likedUsers;
    }

    @Override
    final RankAdapter getRewardListener() {
        return rankAdapter;
    }

    //Reads the group's stored lock flag, which is true while the group is locked.
    @Override
    final boolean isGroupLocked(RatingPrefs.LockGroup group) {
        RatingPrefs ratingPrefs = RatingPrefs.getInstance();
        // A missing key reads as true, so each group starts locked until false is stored under the
        // key built from the user prefix, this screen's name and the group.
        return ratingPrefs.prefs.getBoolean(ratingPrefs.userKeyPrefix + "_is_who_you_like_locked_" + group, true);
    }

    @Override
    final HashMap<String, Integer> loadRankMap() {
        return VisitorStore.loadVisitors("who_you_like_rank_map", getApplicationContext());
    }

    @Override
    final void saveRankMap(ArrayList<Friend> list) {
        VisitorStore.saveVisitors("who_you_like_rank_map", list, getApplicationContext());
    }

    @Override
    final void loadFeed() {
        // Collects the scores of every page; showResults receives this map once.
        final HashMap<String, Friend> likersMap = new HashMap<>();

        GraphRequest request = GraphRequest.newGraphPathRequest(
                AccessToken.getCurrentAccessToken(),
                "/me/feed",
                new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {
                        // Scratch map for one post's reactors or commenters, emptied after each
                        // block so that a post's people are merged only when the user is among
                        // them.
                        HashMap<String, Friend> map = new HashMap<>();
                        Profile currentProfile = Profile.getCurrentProfile();

                        try {
                            // Get returned objects.
                            JSONObject responseJson = response.getJSONObject();
                            // Get the JSON array.
                            JSONArray feedJson = responseJson.getJSONArray("data");
                            // Loop through feed items.
                            for (int i = 0; i < feedJson.length(); i++) {
                                // The post's age sets the multiplier. A 10-day-old post gives 6 -
                                // 10/7 = 5, so a reaction adds 10 and a comment 20; from 35 days
                                // on the multiplier is 1.
                                int postDaysAgo = DateDiff.daysSince(feedJson.getJSONObject(i).getString("created_time"));

                                // Tagged people go straight into likersMap at base 10, whether or
                                // not the user took part in the post.
                                if (feedJson.getJSONObject(i).has("with_tags")) {
                                    JSONArray tagsJson = feedJson.getJSONObject(i).getJSONObject("with_tags").getJSONArray("data");
                                    for (int h = 0; h < tagsJson.length(); h++) {
                                        JSONObject obj = tagsJson.getJSONObject(h);

                                        String id = obj.getString("id");
                                        String name = obj.getString("name");

                                        if (likersMap.containsKey(id)) {
                                            likersMap.get(id).addWeightedScore(10, postDaysAgo);
                                        } else {
                                            Friend likersItem = new Friend(id, name);
                                            likersItem.addWeightedScore(10, postDaysAgo);
                                            likersMap.put(id, likersItem);
                                        }
                                    }
                                }

                                if (feedJson.getJSONObject(i).has("reactions")) {
                                    JSONArray likesJson = feedJson.getJSONObject(i).getJSONObject("reactions").getJSONArray("data");
                                    for (int h = 0; h < likesJson.length(); h++) {
                                        JSONObject likerObj = likesJson.getJSONObject(h);

                                        String likersId = likerObj.getString("id");
                                        String likersName = likerObj.getString("name");

                                        // Repeat entries for one id in the same post each add
                                        // another like and more score.
                                        if (map.containsKey(likersId)) {
                                            map.get(likersId).incrementLikes();
                                            map.get(likersId).addWeightedScore(2, postDaysAgo);
                                        } else {
                                            Friend likersItem = new Friend(likersId, likersName);
                                            likersItem.incrementLikes();
                                            likersItem.addWeightedScore(2, postDaysAgo);
                                            map.put(likersId, likersItem);
                                        }
                                    }

                                    //Only merge if the user appears in the list.
                                    if (map.containsKey(currentProfile.getId())) {
                                        // The user's own entry is merged too, and showResults
                                        // later removes it by profile id. A null profile throws
                                        // NullPointerException here, which the catch below
                                        // handles.
                                        mergeScores(likersMap, map);
                                    }
                                    // Clearing removes only the map entries; Friend objects
                                    // already merged stay in likersMap by reference.
                                    map.clear();
                                }

                                if (feedJson.getJSONObject(i).has("comments")) {
                                    JSONArray commentersJson = feedJson.getJSONObject(i).getJSONObject("comments").getJSONArray("data");
                                    for (int h = 0; h < commentersJson.length(); h++) {
                                        JSONObject comentarioObj = commentersJson.getJSONObject(h);
                                        // The comment author is under "from". A comment without it
                                        // throws and ends the whole load with what was read so far.
                                        JSONObject fromObj = comentarioObj.getJSONObject("from");

                                        String commentersId = fromObj.getString("id");
                                        String commentersName = fromObj.getString("name");

                                        // Before the age multiplier a comment is worth 4, twice a
                                        // reaction.
                                        if (map.containsKey(commentersId)) {
                                            map.get(commentersId).incrementComments();
                                            map.get(commentersId).addWeightedScore(4, postDaysAgo);
                                        } else {
                                            Friend commentersItem = new Friend(commentersId, commentersName);
                                            commentersItem.incrementComments();
                                            commentersItem.addWeightedScore(4, postDaysAgo);
                                            map.put(commentersId, commentersItem);
                                        }
                                    }

                                    //Only merge if the user appears in the list.
                                    if (map.containsKey(currentProfile.getId())) {
                                        mergeScores(likersMap, map);
                                    }
                                    map.clear();
                                }
                            }

                            //Get the next API results.
                            GraphRequest nextRequest = response.getRequestForPagedResults(GraphResponse.PagingDirection.NEXT);
                            // A null next request means the last page; only then are results shown
                            // on the success path.
                            if (nextRequest != null) {
                                // Reusing this callback keeps every page adding into the same
                                // likersMap.
                                nextRequest.setCallback(this);
                                nextRequest.executeAsync();
                            } else {
                                showResults(likersMap);
                            }

                        } catch (JSONException | NullPointerException e) {
                            // Any parse failure stops here. It is reported, no further page
                            // loads, and what was read so far is shown.
                            FirebaseCrash.a(e);
                            showResults(likersMap);
                        }
                    }
                }
        );
        Bundle parameters = new Bundle();
        String apiResultLimit = getString(R.string.api_result_limit);

        // Each post brings up to 300 reactions with id and name and up to 300 comments with their
        // author, plus its time and tags. The since value and the page size come from string
        // resources.
        parameters.putString("fields",
                "reactions.limit(" + "300" + "){id,name}," +
                        "comments.limit(" + "300" + "){from}," +
                        "created_time,from,with_tags");
        parameters.putString("since", getString(R.string.api_since_limit_you_like));
        parameters.putString("limit", apiResultLimit);

        request.setParameters(parameters);
        request.executeAsync();
    }

    private static void mergeScores(HashMap<String, Friend> mainMap, HashMap<String, Friend> mapToCombine) {
        // Existing ids add the counts and score; new ids take the Friend object itself, so later
        // changes to that object show in mainMap.
        for (Friend friend : mapToCombine.values()) {
            if (mainMap.containsKey(friend.id)) {
                //Add up the like and comment count.
                mainMap.get(friend.id).likeCount += friend.likeCount;
                mainMap.get(friend.id).commentCount += friend.commentCount;
                mainMap.get(friend.id).addScore(friend.score);
            } else {
                mainMap.put(friend.id, friend);
            }
        }
    }
}
