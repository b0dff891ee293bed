// Stand-in for AdinCube's entry points: a banner loads at once, and b sets the interstitial
// listener.
package com.adincube.sdk;

import android.graphics.Color;
import android.util.Log;

public final class a_2 {
    public static final class a {
        public static void a(BannerView bannerView) {
            bannerView.setBackgroundColor(Color.LTGRAY);
            Log.d("AdinCube", "banner loaded");
        }
    }

    public static final class b {
        public static void a(c_2 listener) {
            com.adincube.sdk.d.a.a().listener = listener;
        }
    }
}
