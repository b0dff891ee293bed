// Stand-in for Google analytics' event-name checks: a rejected name is logged under the tag "FA".
package com.google.android.gms.internal;

import android.util.Log;

public final class do_ {
    public static final int INVALID_NAME = 2;
    public static final int NAME_TOO_LONG = 3;

    /** 0 for a letter then letters, digits or '_', at most cf.y() long; else the fault. */
    public int b(String name) {
        if (name == null || !name.matches("[A-Za-z][A-Za-z0-9_]*")) {
            return INVALID_NAME;
        }
        return name.length() > cf.y() ? NAME_TOO_LONG : 0;
    }

    /** Logs a rejected name under its parameter, cut, with its full length. */
    public void a(int errorCode, String parameter, String value, int length) {
        Log.w("FA", "rejected error=" + errorCode + " " + parameter + "=" + value + " length=" + length);
    }

    /** The text cut to at most length characters; null for a longer one when cut is false. */
    public static String a(String text, int length, boolean cut) {
        if (text == null || text.length() <= length) {
            return text;
        }
        return cut ? text.substring(0, length) : null;
    }
}
