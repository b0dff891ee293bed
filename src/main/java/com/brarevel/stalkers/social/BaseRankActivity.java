/*
 * Base screen for the ranked friend lists. Each opening is counted in preferences. A refresh
 * clears the list and asks the subclass to load data, then showResults ranks what comes back and
 * hides the top three friends while their reward groups stay locked. showResults and
 * unlockGroupsIfReady update the adapter that setupList creates, so setupList has to run before
 * any result or unlock arrives. Reward listeners passed to setRewardListener call
 * unlockGroupsIfReady when a group is freed. Subclasses supply the item list, lock flags, stored
 * ranks and the feed loader.
 */
package com.brarevel.stalkers.social;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.adincube.sdk.BannerView;
import com.adincube.sdk.c_2;
import com.adincube.sdk.m.b_2;
import com.facebook.Profile;
import com.zentevel.whoviewed.a.AdGate;
import com.zentevel.whoviewed.a.AnalyticsLogger;
import com.zentevel.whoviewed.a.InterstitialAds;
import com.zentevel.whoviewed.a.RandomHelper;
import com.zentevel.whoviewed.a.RatingPrefs;
import com.zentevel.whoviewed.a.SpecialOfferDialog;
import com.zentevel.whoviewed.a.VisitorStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

abstract public class BaseRankActivity extends android.support.v7.app.AppCompatActivity {

    /**
     * Replaced in onCreate by whatever getItems returns, so a subclass can hand in its own list;
     * the adapter reads this same list object.
     */
    List<Friend> items = new ArrayList<>();
    FriendAdapter adapter;
    RankAdapter rewardListener;
    ProgressDialog progressDialog;

    /**
     * Default source for items; subclasses override it, and onCreate swaps the field to the
     * returned list.
     */
    List<Friend> getItems() {
        return items;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getDelegate().getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.actionbar_list)));

        //Increment the stored list view count.
        RatingPrefs ratingPrefs = RatingPrefs.getInstance();
        // The stored count is raised by one and written at once with commit. RankAdapter lowers it
        // again after a reward when AdGate reports the count is on its interval.
        int count = ratingPrefs.getListViewCount();
        ratingPrefs.prefs.edit().putInt("list_view_count", ++count).commit();

        // The user cannot dismiss the dialog; showResults, RankAdapter callbacks and onDestroy are
        // what hide or dismiss it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(getString(R.string.progress_dialog_loading_text));

        // The subclass list replaces the empty default here, so subclass code after super.onCreate
        // sees that list.
        items = getItems();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_base, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the refresh item does anything, but every selection still returns true.
        switch (item.getItemId()) {
            case R.id.action_refresh:
                refreshList();
                break;
        }
        return true;
    }

    final void refreshList() {
        RandomHelper randomHelper = RandomHelper.getInstance();
        long currentTimeMillis = System.currentTimeMillis();
        //The seed changes every three hours.
        randomHelper.random = new Random(currentTimeMillis / 10800000L);
        // 10800000 ms is three hours, so every refresh within the same block gives the same
        // values. Each text is 50 plus randomInRange(0, 250). The calls share one seeded
        // generator, so their order fixes the results.
        randomHelper.unusedLimit = Integer.toString(randomHelper.randomInRange(0, 250) + 50);
        randomHelper.reactionLimit = Integer.toString(randomHelper.randomInRange(0, 250) + 50);
        randomHelper.commentLimit = Integer.toString(randomHelper.randomInRange(0, 250) + 50);
        randomHelper.authorWeight = randomHelper.randomInRange(8, 12);
        randomHelper.tagWeight = randomHelper.randomInRange(6, 8);
        randomHelper.reactionWeight = randomHelper.randomInRange(2, 3);
        randomHelper.commentWeight = randomHelper.randomInRange(3, 6);

        // Clearing before loading keeps showResults from appending a second copy of the ranking,
        // and keeps the first entries of items the same objects as the first entries of
        // friendsList there.
        items.clear();
        // The dialog stays up until showResults hides it, or until a RankAdapter callback hides it
        // after an ad request.
        progressDialog.show();
        loadFeed();
    }

    final void setupList() {
        ListView listView = findViewById(R.id.list);

        // The adapter keeps a reference to items, not a copy, so each later notifyDataSetChanged
        // rebuilds its rows from whatever items then holds.
        adapter = new FriendAdapter(this, items);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final FriendAdapter adapter = BaseRankActivity.this.adapter;

                Friend friend = null;
                // Positions count adapter rows, banner rows included; only type 0 rows are
                // friends, so a tap on a banner leaves friend null and nothing happens.
                if (position < adapter.items.size() && adapter.getItemViewType(position) == 0) {
                    friend = (Friend) adapter.items.get(position);
                }

                if (friend != null) {
                    // Tapping a shown friend opens that profile.
                    if (friend.shown) {
                        String fbProfileUrl = getProfileUrl(friend.id);
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(fbProfileUrl));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);

                    } else if (3 < items.size()) {
                        // The offer replaces the video only when exactly two rewards have been
                        // completed, the offer flag is missing or true, and no offer was claimed.
                        boolean showOffer = RatingPrefs.getInstance().getUnlockedCount() == 2
                                && RatingPrefs.getInstance().prefs.getBoolean("show_special_offer", true)
                                && !RatingPrefs.getInstance().hasClaimedOffer();
                        if (showOffer) {
                            SpecialOfferDialog.showSpecialOffer(BaseRankActivity.this);
                        } else {
                            // Rows 0, 1 and 2 are the only ones showResults can hide, and no
                            // banner comes before them, so the row index equals the list index.
                            // The listener's group is set before the ad request so that the
                            // completion unlocks the group that was tapped.
                            if (position == 0) {
                                getRewardListener().group = RatingPrefs.LockGroup.GROUP_1;
                                loadRewardedAd();
                                Log.d("R/BA", "checkAndShowVideo: GROUP_1");
                            }
                            if (position == 1 || position == 2) {
                                getRewardListener().group = RatingPrefs.LockGroup.GROUP_2;
                                loadRewardedAd();
                                Log.d("R/BA", "checkAndShowVideo: GROUP_2");
                            }
                        }
                    }
                }
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });
    }

    public final void unlockGroupsIfReady() {
        // Relies on setupList having created adapter. With four or more friends, row 0 belongs to
        // GROUP_1 and rows 1 and 2 to GROUP_2; notifyDataSetChanged rebuilds the rows so their
        // names and pictures appear.
        if (3 < items.size()) {
            if (!isGroupLocked(RatingPrefs.LockGroup.GROUP_1)) {
                items.get(0).shown = true;
            }
            if (!isGroupLocked(RatingPrefs.LockGroup.GROUP_2)) {
                items.get(1).shown = true;
                items.get(2).shown = true;
            }
            adapter.notifyDataSetChanged();
        }
    }

    final String getProfileUrl(String id) {
        String fbUrl = "https://facebook.com/" + id;
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo("com.facebook.katana", 0);

            //Versions 3002850 and up have the modal deep-link.
            if (packageInfo.versionCode >= 3002850) {
                fbUrl = "fb://facewebmodal/f?href=" + fbUrl;
            } else {
                fbUrl = "fb://profile/" + id;
            }
        } catch (Exception e) {
            //App not found.
        }
        return fbUrl;
    }

    final void loadRewardedAd() {
        // When this first SDK check passes, the SDK call c runs at once. Otherwise the dialog
        // switches to its ad-loading text and a request is made only while a group is still locked
        // and the check still fails. RankAdapter's loaded callback hides the dialog and calls this
        // method again, so the check is repeated.
        boolean adAvailable = com.adincube.sdk.d.c.a().b(this);
        if (adAvailable) {
            com.adincube.sdk.d.c.a().c(this);
        } else {
            progressDialog.setMessage(getString(R.string.progress_dialog_ad_loading_text));
            progressDialog.show();

            boolean shouldShowRewarded = isGroupLocked(RatingPrefs.LockGroup.GROUP_1)
                    || isGroupLocked(RatingPrefs.LockGroup.GROUP_2);

            if (shouldShowRewarded && !com.adincube.sdk.d.c.a().b(this)) {
                com.adincube.sdk.d.c.a().a(this);
                Log.d("Acme/BA", "loadRewardedVideoAd: loading video");
            }
        }
    }

    final void setRewardListener(RankAdapter adAdapter) {
        // Kept here and also handed to the SDK. Any Throwable from the SDK assignment goes to its
        // two logging calls instead of propagating.
        rewardListener = adAdapter;

        try {
            com.adincube.sdk.f.a.f.a.b().a = adAdapter;
        } catch (Throwable t) {
            b_2.a("AdinCube.Rewarded.setEventListener", t);
            com.adincube.sdk.m.a_2.a("AdinCube.Rewarded.setEventListener", t);
        }
    }

    final void loadInterstitial(final BaseRankActivity activity) {
        // Nothing is registered or requested unless the stored list-view count is on the AdGate
        // interval. Each callback logs one analytics event, and c also repeats the request before
        // logging.
        if (AdGate.isListCountOnInterval()) {
            com.adincube.sdk.a_2.b.a(new c_2() {

                @Override
                public void a() {
                    AnalyticsLogger.logEvent(activity, "ad_inter_load");
                }

                @Override
                public void b() {
                    AnalyticsLogger.logEvent(activity, "ad_inter_open");
                }

                @Override
                public void c() {
                    //Retry loading the interstitial on failure.
                    com.adincube.sdk.d.a.a().a(activity);
                    AnalyticsLogger.logEvent(activity, "ad_inter_fail");
                }

                @Override
                public void d() {
                    AnalyticsLogger.logEvent(activity, "ad_inter_click");
                }
            });

            com.adincube.sdk.d.a.a().a(activity);
        }
    }

    final void loadBanner() {
        // Requires a content view that contains R.id.ad_view to be set first.
        BannerView adView = findViewById(R.id.ad_view);
        com.adincube.sdk.a_2.a.a(adView);
    }

    final void showResults(HashMap<String, Friend> friendsMap) {
        // Without a current profile nothing is ranked: the dialog is hidden, login is opened, and
        // items stays empty.
        Profile currentProfile = Profile.getCurrentProfile();
        if (currentProfile == null) {
            progressDialog.hide();
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            // The user's own entry is dropped before ranking. Ranks are 1-based in sorted order,
            // and previousRank takes the stored value or stays -1 for ids missing from the stored
            // map. A friend stored at 5 who now sorts second gets rank 2 and previousRank 5.
            friendsMap.remove(currentProfile.getId());
            final ArrayList<Friend> friendsList = new ArrayList<>(friendsMap.values());
            Collections.sort(friendsList, new VisitorStore.CountComparator());

            //Check previous store for ranks to show rank changes.
            HashMap<String, Integer> rankMap = loadRankMap();
            for (int i = 0; i < friendsList.size(); i++) {
                Friend friend = friendsList.get(i);

                //Check the users rank data from a previous store.
                if (rankMap.containsKey(friend.id)) {
                    friend.previousRank = rankMap.get(friend.id);
                }

                friend.rank = (i + 1);
                items.add(friend);
            }

            //Store the current rankings to use as previous ranking next time.
            saveRankMap(friendsList);

            // friendsList holds the same Friend objects as items, so changes here show in the list.
            if (3 < items.size()) {
                // Hiding comes after saving, so the stored ranks include hidden friends. Nothing
                // is hidden with three or fewer entries.
                if (isGroupLocked(RatingPrefs.LockGroup.GROUP_1)) {
                    friendsList.get(0).shown = false;
                }
                if (isGroupLocked(RatingPrefs.LockGroup.GROUP_2)) {
                    friendsList.get(1).shown = false;
                    friendsList.get(2).shown = false;
                }
            }

            // Rebuilds the adapter rows from items, banners included, before the dialog is hidden.
            adapter.notifyDataSetChanged();
            progressDialog.hide();
        }
    }

    @Override
    public void onBackPressed() {
        // The interstitial helper is called before super.onBackPressed closes the screen.
        InterstitialAds.showInterstitial(this);
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Dismissed so that a dialog still showing is not left attached after the activity is
        // destroyed.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        SpecialOfferDialog.grantRewardsIfEligible(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * The listener whose group a row tap sets before loadRewardedAd.
     */
    abstract RankAdapter getRewardListener();

    /**
     * True while that group's rows must stay hidden.
     */
    abstract boolean isGroupLocked(RatingPrefs.LockGroup group);

    /**
     * Ranks saved by the previous showResults, keyed by friend id; ids not found count as new.
     */
    abstract HashMap<String, Integer> loadRankMap();

    abstract void saveRankMap(ArrayList<Friend> list);

    /**
     * refreshList shows the dialog before calling this, and on the data path only showResults
     * hides it, so the load must end in showResults.
     */
    abstract void loadFeed();

    interface ResultCallback {
        void onResult(HashMap<String, Friend> likers);
    }
}
