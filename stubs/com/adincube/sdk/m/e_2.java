// Stand-in for AdinCube's settings: the app key.
package com.adincube.sdk.m;

import android.util.Log;

public final class e_2 {
    public static void a(String appKey) {
        Log.d("AdinCube", "app key " + appKey);
    }
}
