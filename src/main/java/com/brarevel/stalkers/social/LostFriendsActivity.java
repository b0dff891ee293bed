/*
 * Finds people who interacted with the user's feed long ago but not recently, and passes them to
 * showResults. loadFeed makes two paged Graph API reads of /me/feed. The first covers posts until
 * 1500 days back and fills result. Its callback then starts the second read, since 1000 days back,
 * which fills recentResult. Each post credits its author, tagged people, reactors and commenters
 * with fixed points. When both reads end, only ids found in the older map alone are kept. The
 * overrides give BaseRankActivity this screen's shared list, adapter, lock flag and stored rank
 * key.
 */
package com.brarevel.stalkers.social;

import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.google.common.collect.Maps;
import com.google.firebase.crash.FirebaseCrash;
import com.zentevel.whoviewed.a.RatingPrefs;
import com.zentevel.whoviewed.a.VisitorLists;
import com.zentevel.whoviewed.a.VisitorStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LostFriendsActivity extends BaseRankActivity {
	/**
	 * Set once in onCreate and returned by getRewardListener. It is null until onCreate has run.
	 */
	RankAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getDelegate().getSupportActionBar().setTitle(R.string.title_lost_friends);
		setContentView(R.layout.activity_lost_friends);
		// The adapter is built before setRewardListener and loadBanner, so it is already in place when
		// views are set up and friends are restored.
		adapter = new ResetRewardListener(this, RatingPrefs.LockGroup.GROUP_1);
		setRewardListener(adapter);
		loadInterstitial(this);
		loadBanner();
		setupList();
		// The feed is fetched only when setupList left the list empty. Otherwise the restored
		// ranking is shown without a network call.
		if (items.size() == 0)refreshList();
	}
	@Override
	final List<Friend> getItems() {
		// Returns a static list on VisitorLists, so every instance of this screen reads and fills
		// the same list.
		return VisitorLists.lostFriends;
	}
	@Override
	final RankAdapter getRewardListener() {
		// Returns the adapter built in onCreate, so BaseRankActivity works with the same object
		// that was passed to setRewardListener.
		return adapter;
	}
	@Override
	final boolean isGroupLocked(RatingPrefs.LockGroup group) {
		RatingPrefs prefs = RatingPrefs.getInstance();
		// The flag is keyed by the user's prefix plus the group and defaults to true. A group
		// therefore counts as locked until false is written under that exact key.
		return prefs.prefs.getBoolean(prefs.userKeyPrefix + "_is_lost_friends_locked_" + group, true);
	}
	@Override
	final HashMap<String, Integer> loadRankMap() {
		// loadRankMap and saveRankMap must use the same key string, or ranks saved on one visit
		// would not be found on the next.
		String key = "lost_friends_rank_map";
		return VisitorStore.loadVisitors(key, getApplicationContext());
	}
	@Override
	final void saveRankMap(ArrayList<Friend> sortedFriends) {
		String key = "lost_friends_rank_map";
		// Saves under the key that loadRankMap reads back.
		VisitorStore.saveVisitors(key, sortedFriends, getApplicationContext());
	}
	@Override
	protected final void loadFeed() {
		// Posts older than 1500 days are collected first, then posts of the last 1000 days.
		final HashMap<String, Friend> result = new HashMap<String, Friend>();
		// Runs exactly once, when the older pass ends, even after a failed or empty response. Only
		// then does it start the recent pass, so the two reads never overlap and olderResult is
		// complete before the comparison.
		final ResultCallback callback = new ResultCallback() {
			@Override
			public final void onResult(final HashMap<String, Friend> olderResult) {
				// Filled only by the recent pass. It is created inside onResult, so each older
				// result is compared with a fresh recent map.
				final HashMap<String, Friend> recentResult = new HashMap<String, Friend>();
				final ResultCallback recentCallback = new ResultCallback() {
					@Override
					public final void onResult(HashMap<String, Friend> newerResult) {
						// The only place both passes meet. A new HashMap is built from what the
						// call returns before it goes to showResults.
						HashMap<String, Friend> tempResult = new HashMap<String, Friend>(Maps.difference(olderResult, newerResult).entriesOnlyOnLeft());
						// entriesOnlyOnLeft keeps the ids missing from the recent map, with the
						// older pass's Friend and score. Example: older {A: 9, B: 5} and recent
						// {A: 2} give {B: 5}. A interacted recently, so A is not reported.
						showResults(tempResult);
					}
				};
				// The recent request parses pages exactly as the older pass below does, but writes
				// into recentResult and ends through recentCallback.
				GraphRequest request =
						GraphRequest.newGraphPathRequest(AccessToken.getCurrentAccessToken(), "/me/feed", new GraphRequest.Callback() {
							@Override
							public final void onCompleted(GraphResponse response) {
								// A null response or body skips parsing and still ends the pass
								// through recentCallback, so results are still shown.
								if (response != null && response.getJSONObject() != null) {
									try {
										if (response.getJSONObject().has("data")) {
											JSONArray data = response.getJSONObject().getJSONArray("data");
											// Points per hit: 5 for the post author, 4 per
											// with_tags entry, 1 per reaction, and 2 per comment
											// plus one comment count. Example: someone who wrote a
											// post and left two comments on it scores 5 + 2 + 2 =
											// 9.
											for (int i = 0; i < data.length(); i++) {
												if (data.getJSONObject(i).has("from")) {
													JSONObject from =
															data.getJSONObject(i).getJSONObject("from");
													if (from.has("id") && from.has("name")) {
														String id = from.getString("id");
														String name = from.getString("name");
														// Repeat hits on the same id add to one Friend, so
														// the map never holds duplicate ids.
														if (recentResult.containsKey(id)) {
															recentResult.get(id).addScore(5);
														} else {
															Friend friend = new Friend(id, name);
															friend.addScore(5);
															recentResult.put(id, friend);
														}
													}
												}
												if (data.getJSONObject(i).has("with_tags") &&
														data.getJSONObject(i)
														.getJSONObject("with_tags").has("data")) {
													JSONArray withTags =
															data.getJSONObject(i).getJSONObject("with_tags").getJSONArray("data");
													for (int j = 0; j < withTags.length(); j++) {
														JSONObject fromWithTags = withTags.getJSONObject(j);
														if (fromWithTags.has("id") && fromWithTags.has("name")) {
															String id = fromWithTags.getString("id");
															String name = fromWithTags.getString("name");
															if (recentResult.containsKey(id)) {
																recentResult.get(id).addScore(4);
															} else {
																Friend friend = new Friend(id, name);
																friend.addScore(4);
																recentResult.put(id, friend);
															}
														}
													}
												}
												if (data.getJSONObject(i).has("reactions") &&
														data.getJSONObject(i)
														.getJSONObject("reactions").has("data")) {
													JSONArray reactions =
															data.getJSONObject(i).getJSONObject("reactions").getJSONArray("data");
													for (int j = 0; j < reactions.length(); j++) {
														JSONObject fromReactions = reactions.getJSONObject(j);
														if (fromReactions.has("id") && fromReactions.has("name")) {
															String id = fromReactions.getString("id");
															String name = fromReactions.getString("name");
															if (recentResult.containsKey(id)) {
																recentResult.get(id).addScore(1);
															} else {
																Friend friend = new Friend(id, name);
																friend.addScore(1);
																recentResult.put(id, friend);
															}
														}
													}
												}
												if (data.getJSONObject(i).has("comments") &&
														data.getJSONObject(i)
														.getJSONObject("comments").has("data")) {
													JSONArray comments =
															data.getJSONObject(i).getJSONObject("comments").getJSONArray("data");
													for (int j = 0; j < comments.length(); j++) {
														// Each comment must carry a "from" object. If it is
														// missing, the exception is caught below and this
														// pass ends with what it has read.
														JSONObject fromComments =
																comments.getJSONObject(j).getJSONObject("from");
														if (fromComments.has("id") && fromComments.has("name")) {
															String id = fromComments.getString("id");
															String name = fromComments.getString("name");
															if (recentResult.containsKey(id)) {
																recentResult.get(id).incrementComments();
																recentResult.get(id).addScore(2);
															} else {
																Friend friend = new Friend(id, name);
																friend.incrementComments();
																friend.addScore(2);
																recentResult.put(id, friend);
															}
														}
													}
												}
											}
											// Each page either schedules the next page with this
											// same callback, which keeps adding to recentResult,
											// or ends the pass. Every branch below does exactly
											// one of the two.
											GraphRequest nextRequest =
													response.getRequestForPagedResults(GraphResponse.PagingDirection.NEXT);
											if (nextRequest != null) {
												// Reusing this callback object keeps every page
												// writing into the same recentResult map.
												nextRequest.setCallback(this);
												nextRequest.executeAsync();
											} else {
												recentCallback.onResult(recentResult);
											}
										} else  {
											recentCallback.onResult(recentResult);
										}
									} catch (JSONException ex) {
										// After a parse error the pass ends with the ids read so
										// far. The exception is passed to FirebaseCrash.a first.
										FirebaseCrash.a(ex);
										recentCallback.onResult(recentResult);
							        } catch (NullPointerException ex2) {
										FirebaseCrash.a(ex2);
										recentCallback.onResult(recentResult);
							        }
								} else  {
									recentCallback.onResult(recentResult);
								}
							}
						});
				Bundle parameters = new Bundle();
				// api_result_limit sets posts per page. The two 300 values cap the reactions and
				// comments fetched per post.
				String maxPerRequest = getString(R.string.api_result_limit);
				String query = "reactions.limit(%s){id,name},comments.limit(%s){from},created_time,from,with_tags";
				parameters.putString("fields", String.format(query, "300", "300"));
				// Posts between 1000 and 1500 days old fall in neither pass. An interaction there
				// marks no one as lost and no one as recent.
				parameters.putString("since", "-1000 days");
				parameters.putString("limit", maxPerRequest);
				request.setParameters(parameters);
				// The recent request is sent only here, from inside the older pass's callback.
				request.executeAsync();
			}
		};
		// The older pass parses the same fields with the same points, writing into result and
		// ending through callback.
		GraphRequest request =
				GraphRequest.newGraphPathRequest(AccessToken.getCurrentAccessToken(), "/me/feed", new GraphRequest.Callback() {
					@Override
					public final void onCompleted(GraphResponse response) {
						// As in the recent pass, a missing response or body still ends this pass,
						// so the recent pass and showResults still run.
						if (response != null && response.getJSONObject() != null) {
							try {
								if (response.getJSONObject().has("data")) {
									JSONArray data = response.getJSONObject().getJSONArray("data");
									for (int i = 0; i < data.length(); i++) {
										if (data.getJSONObject(i).has("from")) {
											JSONObject from = data.getJSONObject(i).getJSONObject("from");
											if (from.has("id") && from.has("name")) {
												String id = from.getString("id");
												String name = from.getString("name");
												if (result.containsKey(id)) {
													result.get(id).addScore(5);
												} else {
													Friend friend = new Friend(id, name);
													friend.addScore(5);
													result.put(id, friend);
												}
											}
										}
										if (data.getJSONObject(i).has("with_tags") &&
												data.getJSONObject(i)
												.getJSONObject("with_tags").has("data")) {
											JSONArray withTags =
													data.getJSONObject(i).getJSONObject("with_tags").getJSONArray("data");
											for (int j = 0; j < withTags.length(); j++) {
												JSONObject fromWithTags = withTags.getJSONObject(j);
												if (fromWithTags.has("id") && fromWithTags.has("name")) {
													String id = fromWithTags.getString("id");
													String name = fromWithTags.getString("name");
													if (result.containsKey(id)) {
														result.get(id).addScore(4);
													} else {
														Friend friend = new Friend(id, name);
														friend.addScore(4);
														result.put(id, friend);
													}
												}
											}
										}
										if (data.getJSONObject(i).has("reactions") &&
												data.getJSONObject(i)
												.getJSONObject("reactions").has("data")) {
											JSONArray reactions =
													data.getJSONObject(i).getJSONObject("reactions").getJSONArray("data");
											for (int j = 0; j < reactions.length(); j++) {
												JSONObject fromReactions = reactions.getJSONObject(j);
												if (fromReactions.has("id") && fromReactions.has("name")) {
													String id = fromReactions.getString("id");
													String name = fromReactions.getString("name");
													if (result.containsKey(id)) {
														result.get(id).addScore(1);
													} else {
														Friend friend = new Friend(id, name);
														friend.addScore(1);
														result.put(id, friend);
													}
												}
											}
										}
										if (data.getJSONObject(i).has("comments") &&
												data.getJSONObject(i)
												.getJSONObject("comments").has("data")) {
											JSONArray comments =
													data.getJSONObject(i).getJSONObject("comments").getJSONArray("data");
											for (int j = 0; j < comments.length(); j++) {
												// A comment without "from" throws here, and the
												// catch below ends the older pass with what was
												// read.
												JSONObject fromComments =
														comments.getJSONObject(j).getJSONObject("from");
												if (fromComments.has("id") && fromComments.has("name")) {
													String id = fromComments.getString("id");
													String name = fromComments.getString("name");
													if (result.containsKey(id)) {
														result.get(id).incrementComments();
														result.get(id).addScore(2);
													} else {
														Friend friend = new Friend(id, name);
														friend.incrementComments();
														friend.addScore(2);
														result.put(id, friend);
													}
												}
											}
										}
									}
									GraphRequest nextRequest =
											response.getRequestForPagedResults(GraphResponse.PagingDirection.NEXT);
									if (nextRequest != null) {
										// Reusing this callback keeps every page adding into
										// result.
										nextRequest.setCallback(this);
										nextRequest.executeAsync();
									} else {
										// Ends the older pass. callback then starts the recent
										// one.
										callback.onResult(result);
									}
								} else  {
									callback.onResult(result);
								}
							} catch (JSONException ex) {
								// A parse error ends the older pass early, but the recent pass
								// still runs on the partial map.
								FirebaseCrash.a(ex);
								callback.onResult(result);
					        } catch (NullPointerException ex2) {
								FirebaseCrash.a(ex2);
								callback.onResult(result);
					        }
						} else  {
							callback.onResult(result);
						}
					}
				});
		Bundle parameters = new Bundle();
		String maxPerRequest = getString(R.string.api_result_limit);
		String query = "reactions.limit(%s){id,name},comments.limit(%s){from},created_time,from,with_tags";
		// The parameters match the recent pass, except that until replaces since.
		parameters.putString("fields", String.format(query, "300", "300"));
		parameters.putString("until", "-1500 days");
		parameters.putString("limit", maxPerRequest);
		request.setParameters(parameters);
		// Only the older request is sent from loadFeed. The recent one is built and sent later, in
		// callback.onResult.
		request.executeAsync();
	}
}
