/*
 * Sets up a ranking screen and fills it from the user's feed. onCreate registers the adapter and
 * ads, then fetches the feed only when the shared list is empty. loadFeed pages through /me/feed
 * with one callback. That callback adds age-weighted points into a single id-to-Friend map and
 * calls showResults once, when paging stops or a page fails. The overrides give BaseRankActivity
 * the VisitorLists.likers list, this screen's lock flag and its stored rank key.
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

/**
 * Ranks people by interaction on the user's feed. Each hit is weighted by the post's age through
 * addWeightedScore.
 */
public class WhoLikesYouActivity extends BaseRankActivity {
	/**
	 * Set once in onCreate and returned by getRewardListener.
	 */
	RankAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getDelegate().getSupportActionBar().setTitle(R.string.who_likes_you_title);
		setContentView(R.layout.activity_who_likes_you);
		adapter = new WhoLikesYouAdapter(this, RatingPrefs.LockGroup.GROUP_1);
		setRewardListener(adapter);
		loadInterstitial(this);
		loadBanner();
		setupList();
		if (items.size() == 0)refreshList();
	}
	@Override
	final List<Friend> getItems() {
		// A static list on VisitorLists, shared by every instance of this screen.
		return VisitorLists.likers;
	}
	@Override
	final RankAdapter getRewardListener() {
		return adapter;
	}
	@Override
	final boolean isGroupLocked(RatingPrefs.LockGroup group) {
		RatingPrefs prefs = RatingPrefs.getInstance();
		// Defaults to true, so each group stays locked until false is stored under this key for
		// the current user prefix.
		return prefs.prefs.getBoolean(prefs.userKeyPrefix + "_is_who_likes_you_locked" + group, true);
	}
	@Override
	final HashMap<String, Integer> loadRankMap() {
		// loadRankMap and saveRankMap must use this same key string, or saved ranks are not found
		// again.
		String key = "who_interacts_rank_map";
		return VisitorStore.loadVisitors(key, getApplicationContext());
	}
	@Override
	final void saveRankMap(ArrayList<Friend> sortedFriends) {
		String key = "who_interacts_rank_map";
		VisitorStore.saveVisitors(key, sortedFriends, getApplicationContext());
	}
	@Override
	final void loadFeed() {
		// One map serves all pages. The paging callback below reuses it, so scores from later
		// pages add to those from earlier ones.
		final HashMap<String, Friend> result = new HashMap<String, Friend>();
		GraphRequest request =
				GraphRequest.newGraphPathRequest(AccessToken.getCurrentAccessToken(), "/me/feed", new GraphRequest.Callback() {
					@Override
					public final void onCompleted(GraphResponse response) {
						// A null response, a missing data array or no current Profile all end in a
						// caught exception. showResults then still runs once, with the ids read so
						// far.
						try {
							String myId = Profile.getCurrentProfile().getId();
							JSONArray data = response.getJSONObject().getJSONArray("data");
							for (int i = 0; i < data.length(); i++) {
								// Every post must have created_time. A post without it throws, the
								// exception is caught below, and what was read so far is shown.
								int daysSince = DateDiff.daysSince(data.getJSONObject(i).getString("created_time"));
								// Weights passed to addWeightedScore are 9 for the author, 7 per
								// story tag, 3 per reaction and 5 per comment. Each is combined
								// with the post's daysSince.
								if (data.getJSONObject(i).has("from")) {
									JSONObject owner =
											data.getJSONObject(i).getJSONObject("from");
									String id = owner.getString("id");
									String name = owner.getString("name");
									if (result.containsKey(id)) {
										result.get(id).addWeightedScore(9, daysSince);
									} else {
										Friend friend = new Friend(id, name);
										friend.addWeightedScore(9, daysSince);
										result.put(id, friend);
									}
								}
								// story_tags count only when the post has no with_tags, only for
								// entries of type user, and only when the post's author is not the
								// current user. Example: a friend's post tagging two users and one
								// page adds 7, age-weighted, to each of the two users.
								if (data.getJSONObject(i).has("story_tags") && !data.getJSONObject(i).has("with_tags")) {
									JSONArray withTags =
											data.getJSONObject(i).getJSONArray("story_tags");
									String ownerId = (data.getJSONObject(i).has("from"))?(data.getJSONObject(i).getJSONObject("from").getString("id")):"";
									if (!ownerId.equals(myId)) {
										for (int j = 0; j < withTags.length(); j++) {
											JSONObject fromWithTags = withTags.getJSONObject(j);
											String id = fromWithTags.getString("id");
											String name = fromWithTags.getString("name");
											// Entries with no type get an empty string. Since that
											// is not "user", they are not counted.
											String type = (fromWithTags.has("type"))?(fromWithTags.getString("type")):"";
											if (type.equals("user")) {
												if (result.containsKey(id)) {
													result.get(id).addWeightedScore(7, daysSince);
												} else {
													Friend friend = new Friend(id, name);
													friend.addWeightedScore(7, daysSince);
													result.put(id, friend);
												}
											}
										}
									}
								}
								// Only the last five reactions and comments of a post count.
								if (data.getJSONObject(i).has("reactions")) {
									JSONArray reactions =
											data.getJSONObject(i).getJSONObject("reactions").getJSONArray("data");
									int maxCount = 5;
									// With 8 reactions, to is 5 and j runs 7, 6, 5, 4, 3. With 3
									// reactions, to is 3 and j runs 2, 1, 0. Reactions also raise
									// the like count.
									int to = (reactions.length() > maxCount) ? maxCount : reactions.length();
									for (int j = reactions.length() - 1; j >= (reactions.length() - to); j--) {
										JSONObject fromReactions = reactions.getJSONObject(j);
										String id = fromReactions.getString("id");
										String name = fromReactions.getString("name");
										if (result.containsKey(id)) {
											result.get(id).incrementLikes();
											result.get(id).addWeightedScore(3, daysSince);
										} else {
											Friend friend = new Friend(id, name);
											friend.incrementLikes();
											friend.addWeightedScore(3, daysSince);
											result.put(id, friend);
										}
									}
								}
								if (data.getJSONObject(i).has("comments")) {
									JSONArray comments =
											data.getJSONObject(i).getJSONObject("comments").getJSONArray("data");
									int maxCount = 5;
									// Comments use the same slice as reactions. Each counted
									// comment also raises the comment count.
									int to = (comments.length() > maxCount) ? maxCount : comments.length();
									for (int j = comments.length() - 1; j >= (comments.length() - to); j--) {
										JSONObject fromComments =
												comments.getJSONObject(j).getJSONObject("from");
										String id = fromComments.getString("id");
										String name = fromComments.getString("name");
										if (result.containsKey(id)) {
											result.get(id).incrementComments();
											result.get(id).addWeightedScore(5, daysSince);
										} else {
											Friend friend = new Friend(id, name);
											friend.incrementComments();
											friend.addWeightedScore(5, daysSince);
											result.put(id, friend);
										}
									}
								}
							}
							// Paging reuses this callback and the same result map. showResults
							// fires once, after the last page.
							GraphRequest nextRequest = response.getRequestForPagedResults(GraphResponse.PagingDirection.NEXT);
							if (nextRequest != null) {
								nextRequest.setCallback(this);
								nextRequest.executeAsync();
							} else {
								showResults(result);
							}
						} catch (JSONException ex) {
							FirebaseCrash.a(ex);
							showResults(result);
						} catch (NullPointerException ex2) {
							FirebaseCrash.a(ex2);
							showResults(result);
						}
					}
				});
		Bundle parameters = new Bundle();
		String maxPerRequest = getString(R.string.api_result_limit);
		// Up to 400 reactions and comments are requested per post, but only the last five of each
		// are scored. story and story_tags are requested for the tag rule above.
		int perPostLimit = 400;
		String query = "reactions.limit(" + perPostLimit + "){id,name},comments.limit(" + perPostLimit + "){from},created_time,from,with_tags,story,story_tags";
		parameters.putString("fields", query);
		// The start of the window comes from the api_since_limit resource rather than a fixed
		// number of days.
		parameters.putString("since", getString(R.string.api_since_limit));
		parameters.putString("limit", maxPerRequest);
		request.setParameters(parameters);
		request.executeAsync();
	}
}
