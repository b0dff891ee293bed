// Stand-in for AdinCube's interstitial (see FilledAd): the listener set by a_2.b hears a() when
// one loads and b() when it is shown.
package com.adincube.sdk.d;

import com.adincube.sdk.c_2;

public final class a extends FilledAd {
    private static final a instance = new a();

    public c_2 listener;

    private a() {
        super("interstitial");
    }

    public static a a() {
        return instance;
    }

    @Override
    void loaded() {
        if (listener != null) {
            listener.a();
        }
    }

    @Override
    void shown() {
        if (listener != null) {
            listener.b();
        }
    }
}
