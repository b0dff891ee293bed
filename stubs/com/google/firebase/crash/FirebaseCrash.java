// Stand-in for Firebase crash reporting: a report goes to the log.
package com.google.firebase.crash;

import android.util.Log;

public final class FirebaseCrash {
    public static void a(Throwable error) {
        Log.e("FirebaseCrash", "reported", error);
    }
}
