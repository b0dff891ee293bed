// Stand-in for the Facebook SDK's sign-in result type: the callbacks carry nothing of it here.
package com.facebook.login;

/**
 * Empty here; the SDK's holds the access token and permissions.
 */
public final class LoginResult {
}
