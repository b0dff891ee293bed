/*
 * Login screen that sends a user who already has an access token straight to HomeActivity.
 * Otherwise it sets up the login button with the user_posts read permission, which the feed reads
 * in the ranking screens need, and routes the login result through a CallbackManager. Success logs
 * an event and opens HomeActivity; cancel and error only log events and stay here.
 */
package com.brarevel.stalkers.social;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.zentevel.whoviewed.a.AnalyticsLogger;

public class LoginActivity extends android.support.v7.app.AppCompatActivity {
    private CallbackManager callbackManager;
    private LoginButton loginButton;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getDelegate().getSupportActionBar().hide();
        setContentView(R.layout.activity_login);
        // The manager is created before the early return so onActivityResult never finds it null.
        this.callbackManager = new CallbackManagerImpl();
        if (AccessToken.getCurrentAccessToken() != null) {
            openHome();
            return;
        }
        this.loginButton = findViewById(R.id.login_button);
        // Only user_posts is requested, since the ranking screens read the user's own feed.
        this.loginButton.setReadPermissions("user_posts");
        FacebookCallback<LoginResult> loginCallback = new FacebookCallback<LoginResult>() {
            @Override
            public final void onSuccess(LoginResult loginResult) {
                AnalyticsLogger.logEvent(LoginActivity.this, "login_success");
                LoginActivity.this.openHome();
            }

            @Override
            public final void onCancel() {
                AnalyticsLogger.logEvent(LoginActivity.this, "login_cancel");
            }

            @Override
            public final void onError(FacebookException error) {
                AnalyticsLogger.logEvent(LoginActivity.this, "login_error");
            }
        };
        // Registers the result callback under the Login request code, so onActivityResult can pass
        // the login result to it.
        this.loginButton.getLoginManager().registerCallback(this.callbackManager, loginCallback);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded; the manager reacts only to request codes that have a callback
        // registered.
        this.callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    private void openHome() {
        startActivity(new Intent(this, HomeActivity.class));
    }
}
