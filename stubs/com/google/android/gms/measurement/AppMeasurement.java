// Stand-in for Google analytics' event recorder: an event goes to the log under the tag "FA".
package com.google.android.gms.measurement;

import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.internal.da;

public final class AppMeasurement {
    public final da a;

    public AppMeasurement(da service) {
        this.a = service;
    }

    /** Records an event. */
    public void a(String origin, String name, Bundle parameters) {
        Log.i("FA", "event origin=" + origin + " name=" + name + " params=" + parameters);
    }
}
