// Stand-in for the support library's ContextCompat: hands on to the framework.
package android.support.v4.a;

import android.content.Context;

public final class a_2 {
    /** A colour resource's value. */
    public static int c(Context context, int colorId) {
        return context.getColor(colorId);
    }
}
