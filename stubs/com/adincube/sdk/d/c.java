// Stand-in for AdinCube's rewarded video (see FilledAd): every video shown plays to its end. The
// listener held by f.a.f.a hears a() when one loads, then b(), c() and d() when it is shown.
package com.adincube.sdk.d;

import com.adincube.sdk.e_2;

public final class c extends FilledAd {
    private static final c instance = new c();

    private c() {
        super("rewarded video");
    }

    public static c a() {
        return instance;
    }

    @Override
    void loaded() {
        e_2 listener = com.adincube.sdk.f.a.f.a.b().a;
        if (listener != null) {
            listener.a();
        }
    }

    @Override
    void shown() {
        e_2 listener = com.adincube.sdk.f.a.f.a.b().a;
        if (listener != null) {
            // Open, completion and close arrive together, with no playing time between them.
            listener.b();
            listener.c();
            listener.d();
        }
    }
}
