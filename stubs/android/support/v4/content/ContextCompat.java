// Stand-in for the support library's ContextCompat: hands on to the framework.
package android.support.v4.content;

import android.content.Context;

public final class ContextCompat {
    /** A colour resource's value. */
    public static int getColor(Context context, int colorId) {
        // Calls Context.getColor directly; the library's method also works below API 23.
        return context.getColor(colorId);
    }
}
