// Stand-in for the Facebook SDK's argument checks.
package com.facebook.internal;

public final class y {
    /** Throws when the argument is null. */
    public static void a(Object argument, String name) {
        if (argument == null) {
            throw new NullPointerException("Argument '" + name + "' cannot be null");
        }
    }
}
