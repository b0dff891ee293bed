// Stand-in for Google analytics' settings.
package com.google.android.gms.internal;

public final class cf {
    /** Checks that the settings are loaded; here they are constants. */
    public static void V() {
    }

    /** The longest event name. */
    public static int y() {
        return 40;
    }
}
