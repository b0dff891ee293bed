// Stand-in for AdinCube's error logging: the error goes to the log.
package com.adincube.sdk.m;

import android.util.Log;

public final class b_2 {
    public static void a(String where, Throwable error) {
        Log.w("AdinCube", where, error);
    }
}
