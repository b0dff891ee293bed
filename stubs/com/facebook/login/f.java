// Stand-in for the Facebook SDK's login manager. The sign-in service can't be had here: the
// sign-in page is whatever answers the request that LoginButton starts, with the account's id
// and name as the extras below.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.Profile;
import com.facebook.i;

public final class f {
    /** The sign-in request's action, and its extra that lists the read permissions. */
    public static final String ACTION_SIGN_IN = "com.facebook.login.SIGN_IN";
    public static final String EXTRA_PERMISSIONS = "permissions";
    /** The signed-in account, in the sign-in page's answer. */
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_NAME = "name";

    private static final f instance = new f();

    public static f a() {
        return instance;
    }

    /** Signs out: no token, no profile. */
    public static void b() {
        AccessToken.a(null);
        Profile.a(null);
    }

    /** Takes a sign-in result: an account signs it in, a cancel is a cancel, else an error. */
    boolean a(int resultCode, Intent data, i<g> callback) {
        String id = data == null ? null : data.getStringExtra(EXTRA_ID);
        String name = data == null ? null : data.getStringExtra(EXTRA_NAME);
        if (resultCode == Activity.RESULT_CANCELED) {
            callback.b();
        } else if (resultCode == Activity.RESULT_OK && id != null && name != null) {
            AccessToken.a(new AccessToken(id));
            Profile.a(new Profile(id, name));
            callback.a();
        } else {
            callback.c();
        }
        return true;
    }
}
