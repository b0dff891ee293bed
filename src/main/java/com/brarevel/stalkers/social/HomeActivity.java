/*
 * Home screen that shows the signed-in user's picture and name and opens each feature screen. If
 * no profile is loaded yet, a ProfileTracker waits for the first change, stops itself and runs
 * bindProfile. bindProfile also sets the per-user key prefix and storage file name that the
 * ranking screens read, and only then wires the buttons, each of which logs an analytics event
 * before starting its activity. Both the back key and the logout button go through one confirm
 * dialog that signs out and returns to LoginActivity.
 */
package com.brarevel.stalkers.social;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.adincube.sdk.BannerView;
import com.adincube.sdk.m.a_2;
import com.adincube.sdk.m.b_2;
import com.adincube.sdk.m.e_2;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.squareup.picasso.Picasso;
import com.zentevel.whoviewed.a.AnalyticsLogger;
import com.zentevel.whoviewed.a.RateDialog;
import com.zentevel.whoviewed.a.RatingPrefs;
import com.zentevel.whoviewed.a.VisitorStore;

import java.util.Locale;

public class HomeActivity extends android.support.v7.app.AppCompatActivity {
    private final String logTag = "R/Home";
    private ProfileTracker profileTracker;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getDelegate().getSupportActionBar().hide();
        setContentView(R.layout.activity_home);
        // A Throwable from the key setup is caught and passed to two calls under the same label,
        // so startup goes on.
        try {
            e_2.a("YOUR_ADINCUBE_APP_KEY");
        } catch (Throwable error) {
            b_2.a("AdinCube.setAppKey", error);
            a_2.a("AdinCube.setAppKey", error);
        }
        com.adincube.sdk.l.a.b.a(this);
        com.google.android.gms.ads.i.a(getApplicationContext(), getString(R.string.admob_app_id));
        com.adincube.sdk.a_2.a.a(findViewById(R.id.ad_view));
        // The profile can still be loading right after login, so binding waits for the tracker in
        // that case.
        if (Profile.getCurrentProfile() == null) {
            // The tracker is kept in a field so its own callback can stop it and onDestroy can
            // stop it if no profile ever arrives.
            this.profileTracker = new ProfileTracker() {
                @Override
                protected final void onCurrentProfileChanged(Profile oldProfile, Profile profile) {
                    Log.v(HomeActivity.this.logTag, "user logged in: " + profile.getName());
                    // Stopping on the first change makes bindProfile run only once per screen.
                    HomeActivity.this.profileTracker.stopTracking();
                    HomeActivity.this.bindProfile();
                }
            };
        } else {
            Log.v(this.logTag, "user logged in: " + Profile.getCurrentProfile().getName());
            bindProfile();
        }
        AnalyticsLogger.logEvent(this, "feat_home");
    }

    private void bindProfile() {
        ImageView imageView = findViewById(R.id.profile_image);
        TextView textView = findViewById(R.id.profile_name);
        Button whoViewedButton = findViewById(R.id.get_who_viewed);
        Button whoLikesYouButton = findViewById(R.id.get_who_likes_you);
        Button whoYouLikeButton = findViewById(R.id.get_who_you_like);
        Button lostFriendsButton = findViewById(R.id.get_lost_friends);
        Button likersButton = findViewById(R.id.get_likers);
        Button commentersButton = findViewById(R.id.get_commenters);
        Button logoutButton = findViewById(R.id.logout);
        Profile profile = Profile.getCurrentProfile();
        Picasso imageLoader = Picasso.with(this);
        String userId = profile.getId();
        com.facebook.internal.Validate.notNull(userId, "userId");
        // Both sizes come out as 320, so the check below passes and the URL asks for a 320 by 320
        // picture.
        int width = Math.max(320, 0);
        int height = Math.max(320, 0);
        if (width == 0 && height == 0) {
            throw new IllegalArgumentException("Either width or height must be greater than 0");
        }
        // Graph API profile picture URL for the current user
        Uri.Builder builder = new Uri.Builder().scheme("https").authority("graph.facebook.com")
                .path(String.format(Locale.US, "%s/picture", userId));
        if (height != 0) {
            builder.appendQueryParameter("height", String.valueOf(height));
        }
        if (width != 0) {
            builder.appendQueryParameter("width", String.valueOf(width));
        }
        builder.appendQueryParameter("migration_overrides", "{october_2012:true}");
        // Picasso loads the picture in the background and places it into the view; no completion
        // callback is given.
        imageLoader.load(builder.build().toString()).into(imageView, null);
        textView.setText(profile.getName());
        String profileId = profile.getId();
        // The profile id becomes the RatingPrefs key prefix and the VisitorStore file name, so
        // stored locks and rank maps are kept apart per user. The button listeners are set after
        // this, so no feature screen can start before these values are in place.
        RatingPrefs.getInstance().userKeyPrefix = profileId;
        VisitorStore.fileName = profileId;
        // Each button follows the same pattern: log a feature event, then start that feature's
        // activity.
        whoViewedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AnalyticsLogger.logEvent(HomeActivity.this, "feat_who_viewed");
                HomeActivity.this.startActivity(new Intent(HomeActivity.this, WhoViewedActivity.class));
            }
        });
        whoYouLikeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AnalyticsLogger.logEvent(HomeActivity.this, "feat_who_you_like");
                HomeActivity.this.startActivity(new Intent(HomeActivity.this, WhoYouLikeActivity.class));
            }
        });
        whoLikesYouButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AnalyticsLogger.logEvent(HomeActivity.this, "feat_who_likes_you");
                HomeActivity.this.startActivity(new Intent(HomeActivity.this, WhoLikesYouActivity.class));
            }
        });
        lostFriendsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AnalyticsLogger.logEvent(HomeActivity.this, "feat_lost_friends");
                HomeActivity.this.startActivity(new Intent(HomeActivity.this, LostFriendsActivity.class));
            }
        });
        likersButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AnalyticsLogger.logEvent(HomeActivity.this, "feat_likers");
                HomeActivity.this.startActivity(new Intent(HomeActivity.this, LikerListActivity.class));
            }
        });
        commentersButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AnalyticsLogger.logEvent(HomeActivity.this, "feat_commenters");
                HomeActivity.this.startActivity(new Intent(HomeActivity.this, CommentersListActivity.class));
            }
        });
        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                HomeActivity.this.showLogoutDialog();
            }
        });
        // The rate dialog is shown once binding is done and again from onResume.
        RateDialog.showRateDialog(this);
    }

    @Override
    public void onBackPressed() {
        // Back does not close the screen; it asks about logging out instead.
        showLogoutDialog();
    }

    private void showLogoutDialog() {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        // Not cancelable, so only the two buttons close the dialog.
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.dialog_logout, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int which) {
                // On confirm, the login manager signs out, LoginActivity starts and HomeActivity
                // finishes.
                com.facebook.login.LoginManager.getInstance().logOut();
                HomeActivity.this.startActivity(new Intent(HomeActivity.this, LoginActivity.class));
                HomeActivity.this.finish();
            }
        });
        // Cancel does nothing beyond closing the dialog.
        builder.setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int which) {
            }
        });
        builder.create().show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onCreate logs the same event, so a fresh start records "feat_home" twice.
        RateDialog.showRateDialog(this);
        AnalyticsLogger.logEvent(this, "feat_home");
    }

    @Override
    protected void onDestroy() {
        // A tracker still waiting for a profile stops with the screen.
        if (this.profileTracker != null) {
            this.profileTracker.stopTracking();
        }
        super.onDestroy();
    }
}
