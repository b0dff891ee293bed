// Stand-in for Google Mobile Ads' native express ad view: every request fills at once, shown as a
// plain grey strip.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class NativeExpressAdView extends View {
    public NativeExpressAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads an ad for the request. */
    public void a(c_2 request) {
        // No request is made and nothing can fail, unlike the SDK's view, which loads
        // asynchronously.
        setBackgroundColor(Color.LTGRAY);
    }
}
