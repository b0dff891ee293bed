// Stand-in for AdinCube's error reporting: the error goes to the log.
package com.adincube.sdk.m;

import android.util.Log;

public final class a_2 {
    public static void a(String where, Throwable error) {
        Log.e("AdinCube", where, error);
    }
}
