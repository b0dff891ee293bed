/*
 * Runs sign-in and log-out through LoginActivity and HomeActivity under Robolectric, each test
 * starting from AppHarness.reset. The Facebook login is driven by pressing the button, reading the
 * intent started for a result, and feeding a result back. Later activities are followed with
 * AppHarness.next or getNextStartedActivity. The tests check Home's six buttons, its binding to a
 * profile that arrives late, and the log-out dialog against the token, profile and intents left
 * behind.
 */
package com.brarevel.stalkers.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.Profile;
import com.facebook.login.LoginManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** Sign-in, Home and log-out, as the launcher starts them. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Before
    public void setUp() {
        AppHarness.reset();
    }

    private static ShadowActivity.IntentForResult pressLogin(Activity login) {
        login.findViewById(R.id.login_button).performClick();
        // The login button starts its request for a result, and the returned record holds that
        // intent for receiveResult.
        return shadowOf(login).getNextStartedActivityForResult();
    }

    @Test
    public void signingInAsksForPostsAndOpensHome() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ShadowActivity.IntentForResult request = pressLogin(login);
        // Only the user_posts permission is asked for.
        assertEquals("user_posts", request.intent.getStringExtra(LoginManager.EXTRA_PERMISSIONS));

        // An OK result's id and name extras become the token's user id and the name Home shows.
        shadowOf(login).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putExtra(LoginManager.EXTRA_ID, "7").putExtra(LoginManager.EXTRA_NAME, "Ann Lee"));
        Activity home = AppHarness.next(login);

        assertTrue(home instanceof HomeActivity);
        assertEquals("Ann Lee", ((TextView) home.findViewById(R.id.profile_name)).getText().toString());
        assertEquals("7", AccessToken.getCurrentAccessToken().getUserId());
    }

    @Test
    public void cancelledOrFailedSignInStaysOnLogin() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ShadowActivity.IntentForResult request = pressLogin(login);
        // A cancel, then an OK result with no extras: neither should sign in.
        shadowOf(login).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        shadowOf(login).receiveResult(request.intent, Activity.RESULT_OK, new Intent());

        // The last activity started is still the sign-in request: nothing came after it.
        assertEquals(LoginManager.ACTION_SIGN_IN, shadowOf(login).getNextStartedActivity().getAction());
        assertNull(AccessToken.getCurrentAccessToken());
        assertFalse(login.isFinishing());
    }

    @Test
    public void signedInStartGoesStraightToHome() {
        AppHarness.signIn("7", "Ann Lee");
        // openHome casts to HomeActivity, so returning at all means the launcher went straight to
        // Home.
        assertTrue(AppHarness.openHome() != null);
    }

    @Test
    public void eachHomeButtonOpensItsOwnScreen() {
        AppHarness.signIn("7", "Ann Lee");
        HomeActivity home = AppHarness.openHome();
        Class<?>[] screens = {WhoViewedActivity.class, WhoLikesYouActivity.class, WhoYouLikeActivity.class,
                LostFriendsActivity.class, LikerListActivity.class, CommentersListActivity.class};
        for (int i = 0; i < AppHarness.SCREEN_BUTTONS.length; i++) {
            // getNextStartedActivity removes each intent, so each pass sees the one its own click
            // started.
            home.findViewById(AppHarness.SCREEN_BUTTONS[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void homeStartedBeforeTheProfileBindsWhenItArrivesUnlessClosed() {
        // A token but no profile, so Home starts with nothing to bind.
        AccessToken.setCurrentAccessToken(new AccessToken("7"));
        HomeActivity closed = AppHarness.openHome();
        // This Home is destroyed before the profile arrives; its name staying empty below shows a
        // destroyed Home no longer updates.
        AppHarness.last.pause().stop().destroy();
        HomeActivity home = AppHarness.openHome();
        TextView name = home.findViewById(R.id.profile_name);
        // No profile yet, so the name is empty.
        assertEquals("", name.getText().toString());

        Profile.setCurrentProfile(new Profile("7", "Ann Lee"));

        // Setting the profile updates the live Home's name in place, with no restart.
        assertEquals("Ann Lee", name.getText().toString());
        assertEquals("", ((TextView) closed.findViewById(R.id.profile_name)).getText().toString());
        home.findViewById(R.id.get_likers).performClick();
        assertEquals(LikerListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logOutAsksThenSignsOut() {
        AppHarness.signIn("7", "Ann Lee");
        HomeActivity home = AppHarness.openHome();

        home.findViewById(R.id.logout).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Not cancelable, so only its buttons close it.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHarness.idle();

        assertNull(AccessToken.getCurrentAccessToken());
        assertNull(Profile.getCurrentProfile());
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void cancellingLogOutOnlyClosesTheDialog() {
        AppHarness.signIn("7", "Ann Lee");
        HomeActivity home = AppHarness.openHome();

        // Back on Home brings up the same log-out dialog, and its negative button only closes it.
        home.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHarness.idle();

        assertFalse(dialog.isShowing());
        assertEquals("7", AccessToken.getCurrentAccessToken().getUserId());
        assertNull(shadowOf(home).getNextStartedActivity());
        assertFalse(home.isFinishing());
    }
}
