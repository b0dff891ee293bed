/*
 * Singleton store for app counters, rating and offer flags, and per-user feature lock flags, all
 * kept in one SharedPreferences. The public prefs and userKeyPrefix fields are not set here and
 * must be assigned before any getter, setter or unlock call. Getters fall back to 0 or false when
 * a key is absent, and every writer here commits synchronously, so a read right after a write sees
 * the new value. RateDialog, SpecialOfferDialog and AdGate all reach it through getInstance().
 */
package com.zentevel.whoviewed.a;

import android.content.Context;
import android.content.SharedPreferences;

public final class RatingPrefs {
    /**
     * A null value here makes every getter and writer throw NullPointerException.
     */
    public SharedPreferences prefs;
    public Context context;
    private static final RatingPrefs instance = new RatingPrefs();
    /**
     * SpecialOfferDialog loops over values() and unlocks both groups in turn.
     */
    public enum LockGroup {
        GROUP_1,
        GROUP_2
    }
    private RatingPrefs() {
    }
    /**
     * Prefix for the per-user lock keys
     */
    public String userKeyPrefix;
    /**
     * Number of app launches since installation
     * @return int
     */
    public final int getAppLaunchCount() {
        // A missing key yields 0, which is a multiple of every interval, so modulo gates on these
        // counters pass before any count is stored.
        return prefs.getInt("app_launch_count", 0);
    }
    /**
     * Disables the special offer
     */
    public final void disableSpecialOffer() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("show_special_offer", false);
        editor.commit();
    }
    /**
     * Whether the special offer's rewards were granted
     */
    public final boolean hasClaimedOffer() {
        return prefs.getBoolean("special_offer_claimed", false);
    }
    /**
     * Number of unlocks
     */
    public final int getUnlockedCount() {
        return prefs.getInt("unlocked_count", 0);
    }
    /**
     * Shows how many times we asked for review
     */
    public final int getRatingDisplayCount() {
        return prefs.getInt("rating_display_count", 0);
    }
    /**
     * Checks if we should stop asking for ratings
     * @return {@code true} if stop asking
     */
    public final boolean isRatingNeverAskAgain() {
        return prefs.getBoolean("rating_never_ask_again", false);
    }
    /**
     * Stops asking for reviews
     */
    public final void setRatingNeverAskAgain() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("rating_never_ask_again", true);
        editor.commit();
    }
    /**
     * Holds current list open count
     */
    public final int getListViewCount() {
        return prefs.getInt("list_view_count", 0);
    }

    public static RatingPrefs getInstance() {
        return instance;
    }
    /**
     * Each unlock writes false under a key built from userKeyPrefix, a feature part and the enum
     * name; a null prefix becomes the text "null" in the key.
     */
    public final void unlockWhoLikesYou(final LockGroup lockGroup) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(userKeyPrefix + "_is_who_likes_you_locked" + lockGroup, false);
        editor.commit();
    }

    public final void unlockWhoViewed(final LockGroup lockGroup) {
        SharedPreferences.Editor editor = prefs.edit();
        // With prefix "u1" and GROUP_1, the key is "u1_is_who_viewed_locked_GROUP_1".
        editor.putBoolean(userKeyPrefix + "_is_who_viewed_locked_" + lockGroup, false);
        editor.commit();
    }

    public final void unlockWhoYouLike(final LockGroup lockGroup) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(userKeyPrefix + "_is_who_you_like_locked_" + lockGroup, false);
        editor.commit();
    }

    public final void unlockTopLikers(final LockGroup lockGroup) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(userKeyPrefix + "_is_top_likers_locked_" + lockGroup, false);
        editor.commit();
    }

    public final void unlockTopCommenters(final LockGroup lockGroup) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(userKeyPrefix + "_is_top_commenters_locked_" + lockGroup, false);
        editor.commit();
    }

    public final void unlockLostFriends(final LockGroup lockGroup) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(userKeyPrefix + "_is_lost_friends_locked_" + lockGroup, false);
        editor.commit();
    }
}
