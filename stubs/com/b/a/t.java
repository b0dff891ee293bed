// Thin class over Picasso (com.squareup.picasso), under the name the callers use.
package com.b.a;

import android.content.Context;
import android.net.Uri;

import com.squareup.picasso.Picasso;

public final class t {
    final Picasso picasso;

    private t(Picasso picasso) {
        this.picasso = picasso;
    }

    public static t a(Context context) {
        return new t(Picasso.with(context));
    }

    /** A request for the image at the url. */
    public x a(String url) {
        return new x(this, Uri.parse(url), 0);
    }
}
