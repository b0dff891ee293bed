// Stand-in for the Facebook SDK's login manager. The sign-in service can't be had here: the
// sign-in page is whatever answers the request that LoginButton starts, with the account's id
// and name as the extras below.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.internal.CallbackManagerImpl;

public final class LoginManager {
    /** The sign-in request's action, and its extra that lists the read permissions. */
    public static final String ACTION_SIGN_IN = "com.facebook.login.SIGN_IN";
    public static final String EXTRA_PERMISSIONS = "permissions";
    /** The signed-in account, in the sign-in page's answer. */
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_NAME = "name";

    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    /** Signs out: no token, no profile. */
    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }

    /** Hands the sign-in results that reach the callback manager to the callback. */
    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        if (!(callbackManager instanceof CallbackManagerImpl)) {
            throw new FacebookException("Unexpected CallbackManager, please use the provided Factory.");
        }
        ((CallbackManagerImpl) callbackManager).registerCallback(CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode(),
                new CallbackManagerImpl.Callback() {
                    @Override
                    public boolean onActivityResult(int resultCode, Intent data) {
                        return LoginManager.this.onActivityResult(resultCode, data, callback);
                    }
                });
    }

    /** Takes a sign-in result: an account signs it in, a cancel is a cancel, else an error. */
    boolean onActivityResult(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        String id = data == null ? null : data.getStringExtra(EXTRA_ID);
        String name = data == null ? null : data.getStringExtra(EXTRA_NAME);
        if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel();
        } else if (resultCode == Activity.RESULT_OK && id != null && name != null) {
            // Only the account id goes into the token, whereas the SDK builds it from the token
            // string that the sign-in returns.
            AccessToken.setCurrentAccessToken(new AccessToken(id));
            Profile.setCurrentProfile(new Profile(id, name));
            // The SDK's LoginResult carries the new access token and the granted and declined
            // permissions, but this one is empty, so the token is reachable only as the current
            // AccessToken.
            callback.onSuccess(new LoginResult());
        } else {
            callback.onError(new FacebookException("The sign-in page answered without an account."));
        }
        return true;
    }
}
