// Part of the AdinCube stand-in: an ad that every request fills at once. Its events reach the
// listener on the main thread.
package com.adincube.sdk.d;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

abstract class FilledAd {
    private final String kind;
    private boolean ready;

    FilledAd(String kind) {
        this.kind = kind;
    }

    /** Tells the listener that one loaded. */
    abstract void loaded();

    /** Tells the listener that the loaded one was shown. */
    abstract void shown();

    /** Loads one. */
    public void a(Activity activity) {
        // Every load succeeds on the next main-looper pass, so b() stays false until the looper
        // runs; the library's ads can fail to fill, but no failure is reported here.
        new Handler(Looper.getMainLooper()).post(() -> {
            ready = true;
            loaded();
        });
    }

    /** Whether one is loaded. */
    public boolean b(Activity activity) {
        return ready;
    }

    /** Shows the loaded one, which is used up. */
    public void c(Activity activity) {
        if (!ready) {
            return;
        }
        ready = false;
        Log.d("AdinCube", kind + " shown");
        new Handler(Looper.getMainLooper()).post(this::shown);
    }
}
