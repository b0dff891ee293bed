// Stand-in for the Facebook SDK's access token: the sign-in service can't be had here, so the
// token is the signed-in account's id, set by the login manager stand-in (LoginManager).
package com.facebook;

public final class AccessToken {
    private static AccessToken current;

    private final String userId;

    public AccessToken(String userId) {
        this.userId = userId;
    }

    /** The current token, or null when nobody is signed in. */
    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    /**
     * Only stores the token; no tracker is told of the change and nothing is cached, unlike the
     * SDK.
     */
    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }

    public String getUserId() {
        return userId;
    }
}
