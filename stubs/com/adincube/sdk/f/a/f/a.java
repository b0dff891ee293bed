// Stand-in for AdinCube's rewarded-video settings: field a holds the event listener.
package com.adincube.sdk.f.a.f;

import com.adincube.sdk.e_2;

public final class a {
    private static final a instance = new a();

    public e_2 a;

    public static a b() {
        return instance;
    }
}
