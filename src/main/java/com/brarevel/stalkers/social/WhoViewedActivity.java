/*
 * Sets up another ranking screen and fills it from the user's feed. loadFeed pages through
 * /me/feed with one callback that adds age-weighted points into a single id-to-Friend map. It
 * calls showResults once, when paging stops, a response is empty or a page fails to parse. The
 * four point values and the two per-post limits come from the RandomHelper instance. The weights
 * are read on every page and the limits once per load. The overrides give BaseRankActivity the
 * VisitorLists.viewers list, the lock flag and the stored rank key.
 */
package com.brarevel.stalkers.social;

import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.google.firebase.crash.FirebaseCrash;
import com.zentevel.whoviewed.a.DateDiff;
import com.zentevel.whoviewed.a.RandomHelper;
import com.zentevel.whoviewed.a.RatingPrefs;
import com.zentevel.whoviewed.a.VisitorLists;
import com.zentevel.whoviewed.a.VisitorStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WhoViewedActivity extends BaseRankActivity {
	/**
	 * Set once in onCreate and returned by getRewardListener.
	 */
	RankAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getDelegate().getSupportActionBar().setTitle(R.string.who_viewed_title);
		setContentView(R.layout.activity_who_viewed);

		adapter = new WhoViewedAdapter(this, RatingPrefs.LockGroup.GROUP_1);
		setRewardListener(adapter);
		loadInterstitial(this);
		loadBanner();
		setupList();
		// The feed is fetched only if setupList left the list empty.
		if (items.size() == 0) refreshList();
	}

	@Override
	final List<Friend> getItems() {
		// A static list on VisitorLists, shared by every instance of this screen.
		return VisitorLists.viewers;
	}

	@Override
	final RankAdapter getRewardListener() {
		return adapter;
	}

	@Override
	final boolean isGroupLocked(RatingPrefs.LockGroup group) {
		RatingPrefs prefs = RatingPrefs.getInstance();
		// Defaults to true, so each group stays locked until false is stored under this key.
		return prefs.prefs.getBoolean(prefs.userKeyPrefix + "_is_who_viewed_locked_" + group, true);
	}

	@Override
	final HashMap<String, Integer> loadRankMap() {
		// The same key is used by saveRankMap. Both must match for saved ranks to load.
		String key = "who_viewed_rank_map";
		return VisitorStore.loadVisitors(key, getApplicationContext());
	}

	@Override
	final void saveRankMap(ArrayList<Friend> sortedFriends) {
		String key = "who_viewed_rank_map";
		VisitorStore.saveVisitors(key, sortedFriends, getApplicationContext());
	}

	@Override
	protected final void loadFeed() {
		// Shared by every page of the load, so later pages add to scores from earlier ones.
		final HashMap<String, Friend> result = new HashMap<String, Friend>();
		GraphRequest request =
				GraphRequest.newGraphPathRequest(AccessToken.getCurrentAccessToken(), "/me/feed", new GraphRequest.Callback() {
					@Override
					public final void onCompleted(GraphResponse response) {
						// The weights are read at the start of every page's callback, not once per
						// load. The locals reuse the JSON field names as point values, which is
						// why the parsed objects below are named with a conn prefix.
						int from = RandomHelper.getInstance().authorWeight,
								withTags = RandomHelper.getInstance().tagWeight,
								reactions = RandomHelper.getInstance().reactionWeight,
								comments = RandomHelper.getInstance().commentWeight;
						if (response != null && response.getJSONObject() != null) {
							try {
								if (response.getJSONObject().has("data")) {
									JSONArray data = response.getJSONObject().getJSONArray("data");
									for (int i = 0; i < data.length(); i++) {
										// A post without created_time is skipped whole, since no
										// age is available to weight its hits.
										if (data.getJSONObject(i).has("created_time")) {
											int daysSince =
													DateDiff.daysSince(data.getJSONObject(i).getString("created_time"));
											// Example: someone who wrote one post and reacted to
											// it gets addWeightedScore(from, d) and
											// addWeightedScore(reactions, d) with the same d, plus
											// one like.
											if (data.getJSONObject(i).has("from")) {
												JSONObject connFrom =
														data.getJSONObject(i).getJSONObject("from");
												if (connFrom.has("id") && connFrom.has("name")) {
													String id = connFrom.getString("id");
													String name = connFrom.getString("name");
													if (result.containsKey(id)) {
														result.get(id).addWeightedScore(from, daysSince);
													} else {
														Friend friend = new Friend(id, name);
														friend.addWeightedScore(from, daysSince);
														result.put(id, friend);
													}
												}
											}
											if (data.getJSONObject(i).has("with_tags") &&
													data.getJSONObject(i)
															.getJSONObject("with_tags").has("data")) {
												JSONArray connWithTags =
														data.getJSONObject(i).getJSONObject("with_tags").getJSONArray("data");
												for (int j = 0; j < connWithTags.length(); j++) {
													JSONObject fromWithTags = connWithTags.getJSONObject(j);
													if (fromWithTags.has("id") && fromWithTags.has("name")) {
														String id = fromWithTags.getString("id");
														String name = fromWithTags.getString("name");
														if (result.containsKey(id)) {
															result.get(id).addWeightedScore(withTags, daysSince);
														} else {
															Friend friend = new Friend(id, name);
															friend.addWeightedScore(withTags, daysSince);
															result.put(id, friend);
														}
													}
												}
											}
											if (data.getJSONObject(i).has("reactions") &&
													data.getJSONObject(i)
															.getJSONObject("reactions").has("data")) {
												JSONArray connReactions =
														data.getJSONObject(i).getJSONObject("reactions").getJSONArray("data");
												for (int j = 0; j < connReactions.length(); j++) {
													JSONObject fromReactions = connReactions.getJSONObject(j);
													if (fromReactions.has("id") && fromReactions.has("name")) {
														String id = fromReactions.getString("id");
														String name = fromReactions.getString("name");
														// Reactions raise the like count as well as the
														// score.
														if (result.containsKey(id)) {
															result.get(id).incrementLikes();
															result.get(id).addWeightedScore(reactions, daysSince);
														} else {
															Friend friend = new Friend(id, name);
															friend.incrementLikes();
															friend.addWeightedScore(reactions, daysSince);
															result.put(id, friend);
														}
													}
												}
											}
											if (data.getJSONObject(i).has("comments") &&
													data.getJSONObject(i)
															.getJSONObject("comments").has("data")) {
												JSONArray connComments =
														data.getJSONObject(i).getJSONObject("comments").getJSONArray("data");
												for (int j = 0; j < connComments.length(); j++) {
													// A comment without "from" throws. The exception is
													// caught below and loading ends with what was read.
													JSONObject fromComments =
															connComments.getJSONObject(j).getJSONObject("from");
													if (fromComments.has("id") && fromComments.has("name")) {
														String id = fromComments.getString("id");
														String name = fromComments.getString("name");
														// Comments raise the comment count as well as the
														// score.
														if (result.containsKey(id)) {
															result.get(id).incrementComments();
															result.get(id).addWeightedScore(comments, daysSince);
														} else {
															Friend friend = new Friend(id, name);
															friend.incrementComments();
															friend.addWeightedScore(comments, daysSince);
															result.put(id, friend);
														}
													}
												}
											}
										}
									}
									// While a further page request is returned, results keep
									// accumulating. showResults runs after the last page, on a
									// response without data, on a null response, or after a parse error.
									GraphRequest nextRequest =
											response.getRequestForPagedResults(GraphResponse.PagingDirection.NEXT);
									if (nextRequest != null) {
										nextRequest.setCallback(this);
										nextRequest.executeAsync();
									} else {
										showResults(result);
									}
								} else  {
									showResults(result);
								}
							} catch (JSONException ex) {
								FirebaseCrash.a(ex);
								showResults(result);
							} catch (NullPointerException ex2) {
								FirebaseCrash.a(ex2);
								showResults(result);
							}
						} else  {
							showResults(result);
						}
					}
				});
		Bundle parameters = new Bundle();
		// Both limits are Strings and go straight into the fields query.
		String commentLimit = RandomHelper.getInstance().commentLimit;
		String reactionLimit = RandomHelper.getInstance().reactionLimit;
		String query = "reactions.limit(%s){id,name},comments." +
				"limit(%s){from},created_time,from,with_tags";
		String limitResult = getString(R.string.api_result_limit);
		// The two per-post limits are filled from RandomHelper's reactionLimit and then
		// commentLimit, in that order.
		parameters.putString("fields", String.format(query, reactionLimit, commentLimit));
		// The window start comes from its own resource, api_since_limit_who_viewed.
		parameters.putString("since", getString(R.string.api_since_limit_who_viewed));
		parameters.putString("limit", limitResult);
		request.setParameters(parameters);
		request.executeAsync();
	}
}
