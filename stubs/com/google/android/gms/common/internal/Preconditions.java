// Stand-in for Google Play services' argument checks.
package com.google.android.gms.common.internal;

public final class Preconditions {
    /** Throws NullPointerException on null, else returns the argument. */
    public static <T> T checkNotNull(T argument) {
        if (argument == null) {
            throw new NullPointerException("null reference");
        }
        return argument;
    }
}
