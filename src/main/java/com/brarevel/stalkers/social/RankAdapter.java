/*
 * Base rewarded-ad listener bound to one ranking screen and to a lock group that the screen may
 * reassign before each ad. On completion it counts the reward in preferences. On load it hides the
 * dialog and hands control back to the screen. On failure it falls back to an interstitial.
 * Subclasses extend completion to record their own unlock.
 */
package com.brarevel.stalkers.social;

import android.content.SharedPreferences;

import com.adincube.sdk.a_2;
import com.adincube.sdk.c_2;
import com.adincube.sdk.e_2;
import com.zentevel.whoviewed.a.AdGate;
import com.zentevel.whoviewed.a.AnalyticsLogger;
import com.zentevel.whoviewed.a.RatingPrefs;

abstract public class RankAdapter extends e_2 {

    BaseRankActivity activity;
    /**
     * Not final: BaseRankActivity sets it on a row tap, and the subclasses pass it to their unlock
     * call.
     */
    RatingPrefs.LockGroup group;

    public RankAdapter(BaseRankActivity activity, RatingPrefs.LockGroup group) {
        this.activity = activity;
        this.group = group;
    }

    //Rewarded video completed.
    @Override
    public void c() {
        RatingPrefs ratingPrefs = RatingPrefs.getInstance();
        // Each completion raises unlocked_count by one. BaseRankActivity shows the special offer
        // when this count is exactly two.
        int unlockedCount = ratingPrefs.getUnlockedCount() + 1;
        SharedPreferences.Editor editor = ratingPrefs.prefs.edit();
        editor.putInt("unlocked_count", unlockedCount);
        editor.commit();
        AnalyticsLogger.logEvent(activity, "ad_reward_complete");

        // When the list view count passes AdGate it is lowered by one, which moves it off the interval.
        if (AdGate.isListCountOnInterval()) {
            RatingPrefs listPrefs = RatingPrefs.getInstance();
            int listViewCount = listPrefs.getListViewCount() - 1;
            SharedPreferences.Editor listEditor = listPrefs.prefs.edit();
            listEditor.putInt("list_view_count", listViewCount);
            listEditor.commit();
        }
    }

    //Rewarded video loaded.
    @Override
    public final void a() {
        // Hides the ad-loading dialog and re-enters loadRewardedAd, so its first SDK check runs
        // again.
        activity.progressDialog.hide();
        activity.loadRewardedAd();
        AnalyticsLogger.logEvent(activity, "ad_reward_load");
    }

    //Rewarded video opened.
    @Override
    public final void b() {
        AnalyticsLogger.logEvent(activity, "ad_reward_open");
    }

    //Rewarded video closed.
    @Override
    public final void d() {
        AnalyticsLogger.logEvent(activity, "ad_reward_close");
    }

    //Rewarded video failed; fall back to an interstitial.
    @Override
    public void a(String errorMessage) {
        activity.progressDialog.hide();

        // If this check passes, the SDK calls c and then a run now. Otherwise a callback whose a
        // runs c is registered first, and then the request is made.
        if (com.adincube.sdk.d.a.a().b(activity)) {
            com.adincube.sdk.d.a.a().c(activity);
            com.adincube.sdk.d.a.a().a(activity);
        } else {
            a_2.b.a(new c_2() {

                @Override
                public void a() {
                    com.adincube.sdk.d.a.a().c(activity);
                }

                @Override
                public void b() {
                }

                @Override
                public void c() {
                }

                @Override
                public void d() {
                }
            });

            com.adincube.sdk.d.a.a().a(activity);
        }

        AnalyticsLogger.logEvent(activity, "ad_reward_fail");
    }
}
