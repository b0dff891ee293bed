// Stand-in for AdinCube's banner view: the ad network can't be had here; a loaded banner shows
// as a plain grey strip.
package com.adincube.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class BannerView extends View {
    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
