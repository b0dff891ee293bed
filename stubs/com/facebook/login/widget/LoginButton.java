// Stand-in for the Facebook SDK's login button: a click asks the sign-in page for the read
// permissions, for a result that comes back to its activity under the Login request code.
package com.facebook.login.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.login.f;

public class LoginButton extends Button {
    private String readPermissions;

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent signIn = new Intent(f.ACTION_SIGN_IN).putExtra(f.EXTRA_PERMISSIONS, readPermissions);
                ((Activity) getContext()).startActivityForResult(signIn, com.facebook.internal.e.b.Login.a());
            }
        });
    }

    public void setReadPermissions(String permissions) {
        readPermissions = permissions;
    }

    public f getLoginManager() {
        return f.a();
    }
}
