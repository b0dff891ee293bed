package com.brarevel.stalkers.social;

import android.content.Context;
import android.content.SharedPreferences;

import com.zentevel.whoviewed.a.InterstitialAds;
import com.zentevel.whoviewed.a.RatingPrefs;

import java.util.Locale;

public class AppController extends android.support.multidex.MultiDexApplication {
    private static AppController instance;
    public static final String TAG = AppController.class.getSimpleName();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        RatingPrefs ratingPrefs = RatingPrefs.getInstance();
        ratingPrefs.context = getApplicationContext();
        // The launch count is read, raised by one and written back with a synchronous commit, so
        // every process start adds exactly one.
        ratingPrefs.prefs = ratingPrefs.context.getSharedPreferences(ratingPrefs.context.getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        int appLaunchCount = ratingPrefs.getAppLaunchCount() + 1;
        SharedPreferences.Editor edit = ratingPrefs.prefs.edit();
        edit.putInt("app_launch_count", appLaunchCount);
        edit.commit();
        String language = Locale.getDefault().getLanguage();
        // Only Arabic sets the interstitial interval to 1. Every other locale keeps the existing
        // value.
        if (language.equals("ar")) {
            InterstitialAds.adInterval = 1;
        }
    }
}
