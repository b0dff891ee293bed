package com.brarevel.stalkers.social;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.internal.y;
import com.facebook.k;
import com.facebook.login.f$1;
import com.facebook.login.widget.LoginButton;
import com.zentevel.whoviewed.a.AnalyticsLogger;

public class LoginActivity extends android.support.v7.app.AppCompatActivity {
    private com.facebook.e callbackManager;
    private LoginButton loginButton;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getDelegate().getSupportActionBar().hide();
        setContentView(R.layout.activity_login);
        this.callbackManager = new com.facebook.internal.e();
        // An existing access token skips the login UI. In that case no callback is registered and
        // loginButton stays null.
        if (AccessToken.a() != null) {
            openHome();
            return;
        }
        this.loginButton = (LoginButton) findViewById(R.id.login_button);
        // Requests only user_posts, the permission the feed-based lists read from.
        this.loginButton.setReadPermissions("user_posts");
        LoginButton loginButton = this.loginButton;
        com.facebook.e manager = this.callbackManager;
        com.facebook.i loginCallback = new com.facebook.i<com.facebook.login.g>() {
            @Override
            public final void a() {
                AnalyticsLogger.logEvent(LoginActivity.this, "login_success");
                LoginActivity.this.openHome();
            }

            @Override
            public final void b() {
                AnalyticsLogger.logEvent(LoginActivity.this, "login_cancel");
            }

            @Override
            public final void c() {
                AnalyticsLogger.logEvent(LoginActivity.this, "login_error");
            }
        };
        com.facebook.login.f loginManager = loginButton.getLoginManager();
        // Registers the result callback under the Login request code, so onActivityResult can pass
        // the login result to it. Any other CallbackManager type throws.
        if (manager instanceof com.facebook.internal.e) {
            com.facebook.internal.e managerImpl = (com.facebook.internal.e) manager;
            int requestCode = com.facebook.internal.e.b.Login.a();
            f$1 resultCallback = new f$1(loginManager, loginCallback);
            y.a(resultCallback, "callback");
            managerImpl.a.put(requestCode, resultCallback);
            return;
        }
        throw new k("Unexpected CallbackManager, please use the provided Factory.");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result goes to the callback manager, which dispatches by request code.
        this.callbackManager.a(requestCode, resultCode, data);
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
