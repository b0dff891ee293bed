/*
 * Drives one launch and sign-in under Robolectric and prints what each step shows, asserting
 * nothing. It builds the login activity with the package's launch intent and clicks the login
 * button. It then answers the sign-in request that click started with an id and a name. Last, it
 * takes the activity AppHarness reports as opened next and prints its profile name and the buttons
 * beside logout.
 */
package com.brarevel.stalkers.social;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.login.LoginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Starts the app under Robolectric from the manifest's launcher activity, signs in as the sign-in
 * page would, and prints what Home shows. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        AppHarness.reset();
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        System.out.println("Started " + launch.getComponent().getShortClassName());

        login.findViewById(R.id.login_button).performClick();
        // Null if the click started no activity for a result, and the next line would then throw.
        ShadowActivity.IntentForResult request = shadowOf(login).getNextStartedActivityForResult();
        System.out.println("Sign-in asks for: " + request.intent.getStringExtra(LoginManager.EXTRA_PERMISSIONS));
        Intent account = new Intent().putExtra(LoginManager.EXTRA_ID, "100001").putExtra(LoginManager.EXTRA_NAME, "Dana Example");
        // Delivers RESULT_OK with the request's own intent to the login activity's
        // onActivityResult, as if sign-in returned this account.
        shadowOf(login).receiveResult(request.intent, Activity.RESULT_OK, account);

        Activity home = AppHarness.next(login);
        System.out.println("Opened " + home.getClass().getSimpleName());
        System.out.println("Name: " + ((TextView) home.findViewById(R.id.profile_name)).getText());
        print((ViewGroup) home.findViewById(R.id.logout).getParent());
    }

    /**
     * Prints only direct Button children of the group; nested buttons and other views are skipped.
     */
    private static void print(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof Button) {
                System.out.println("Button: " + ((Button) child).getText());
            }
        }
    }
}
