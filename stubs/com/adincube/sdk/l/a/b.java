// Stand-in for AdinCube's start-up: nothing to start on this host.
package com.adincube.sdk.l.a;

import android.app.Activity;
import android.util.Log;

public final class b {
    public static void a(Activity activity) {
        Log.d("AdinCube", "started from " + activity.getClass().getSimpleName());
    }
}
