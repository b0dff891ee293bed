// Thin class over Picasso's RequestCreator, under the name the callers use.
package com.b.a;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.RequestCreator;

public final class x {
    private final t loader;
    private final Uri uri;
    private final int resource;
    /** Whether a placeholder may be set. */
    public boolean c = true;
    public Drawable e_3;
    public int d_3;

    public x(t loader, Uri uri, int resource) {
        this.loader = loader;
        this.uri = uri;
        this.resource = resource;
    }

    /** Loads the image into the view, with the placeholder while it loads. */
    public void a(ImageView view, Callback callback) {
        RequestCreator request = uri != null ? loader.picasso.load(uri) : loader.picasso.load(resource);
        if (!c) {
            request.noPlaceholder();
        } else if (e_3 != null) {
            request.placeholder(e_3);
        } else if (d_3 != 0) {
            request.placeholder(d_3);
        }
        request.into(view, callback);
    }
}
