package com.zentevel.whoviewed.a;

public final class AdGate {
    /**
     * Checks the list open count against InterstitialAds.adInterval
     * @return true if list open count is a multiple of adInterval
     */
    public static boolean isListCountOnInterval() {
        // A stored count of 0, as on a fresh install, passes the gate because 0 % adInterval == 0.
        return RatingPrefs.getInstance().getListViewCount() % InterstitialAds.adInterval == 0;
    }
}
