package com.zentevel.whoviewed.a;

import android.app.Activity;

public final class InterstitialAds {
    public static int adInterval = 2;
    /**
     * Shows the interstitial ad if it is ready and the list open count is a multiple of adInterval
     * @param activity The activity to use as context
     */
    public static void showInterstitial(final Activity activity) {
        // Zero is a multiple, so the very first list open can show an ad; after that, at most
        // every adInterval-th open does.
        if (AdGate.isListCountOnInterval()) {
            if (com.adincube.sdk.d.a.a().b(activity)) {
                com.adincube.sdk.d.a.a().c(activity);
            }
        }
    }
}
