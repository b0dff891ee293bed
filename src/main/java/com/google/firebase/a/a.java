package com.google.firebase.a;

import com.google.android.gms.internal.da;

public final class a {
    public final da a;

    public static class c {
    }

    public static class b {
    }

    public static class a_2 {
    }

    /**
     * The delegate passes through Preconditions.checkNotNull before it is stored.
     */
    public a(da delegate) {
        com.google.android.gms.common.internal.Preconditions.checkNotNull(delegate);
        this.a = delegate;
    }
}
