// Stand-in for the Facebook SDK's login button: a click asks the sign-in page for the read
// permissions, for a result that comes back to its activity under the Login request code.
package com.facebook.login.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginManager;

public class LoginButton extends Button {
    private String readPermissions;

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A click here always starts sign-in, unlike the SDK's button, which offers to log out
        // while a token is current.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent signIn = new Intent(LoginManager.ACTION_SIGN_IN).putExtra(LoginManager.EXTRA_PERMISSIONS, readPermissions);
                ((Activity) getContext()).startActivityForResult(signIn, CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode());
            }
        });
    }

    public void setReadPermissions(String permissions) {
        readPermissions = permissions;
    }

    public LoginManager getLoginManager() {
        return LoginManager.getInstance();
    }
}
