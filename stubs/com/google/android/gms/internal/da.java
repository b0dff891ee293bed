// Stand-in for Google analytics' service: one per process, reached from a Context.
package com.google.android.gms.internal;

import android.content.Context;

import com.google.android.gms.measurement.AppMeasurement;

public final class da {
    private static da instance;

    public final com.google.firebase.a.a g = new com.google.firebase.a.a(this);
    public final AppMeasurement f = new AppMeasurement(this);
    private final do_ names = new do_();

    public static synchronized da a(Context context) {
        if (instance == null) {
            instance = new da();
        }
        return instance;
    }

    /** The name checks. */
    public do_ i() {
        return names;
    }

    /** The event recorder. */
    public AppMeasurement h() {
        return f;
    }
}
