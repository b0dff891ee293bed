// Stand-in for Google Mobile Ads' start-up: the ad network can't be had here.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class i {
    public static void a(Context context, String appId) {
        Log.d("Ads", "initialized with " + appId);
    }
}
