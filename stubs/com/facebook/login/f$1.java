// Stand-in for the Facebook SDK's sign-in result callback: hands the result to the login manager.
package com.facebook.login;

import android.content.Intent;

import com.facebook.i;

public final class f$1 implements com.facebook.internal.e.a {
    private final f manager;
    private final i<g> callback;

    public f$1(f manager, i<g> callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public boolean a(int resultCode, Intent data) {
        return manager.a(resultCode, data, callback);
    }
}
