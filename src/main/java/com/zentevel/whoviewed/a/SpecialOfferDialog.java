/*
 * Shows a three-button offer dialog and, on a later call to grantRewardsIfEligible, unlocks every
 * feature lock group if enough time has passed since an accept button was pressed. The two accept
 * buttons leave the app for the Play Store listing or an email draft, and each records a start
 * time and an action name in static fields; reject only disables the offer. The grant step reads
 * and clears that start time, writes unlock and offer flags through RatingPrefs, then asks the
 * BaseRankActivity context to refresh its groups. A grant call made before any accept does
 * nothing, so the accept must come first.
 */
package com.zentevel.whoviewed.a;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.brarevel.stalkers.social.BaseRankActivity;
import com.brarevel.stalkers.social.R;

import java.lang.ref.WeakReference;

public final class SpecialOfferDialog {
    /**
     * Null before the first show and cleared on dismiss; because the reference is weak, it does
     * not keep a closed dialog alive.
     */
    private static WeakReference<AlertDialog> dialogRef = null;

    /**
     * Shows the special offer dialog
     * @param context App context
     */
    public static void showSpecialOffer(final Context context) {
        // Only create the dialog if none is currently shown
        if (dialogRef == null || dialogRef.get() == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.special_offer_dialog_title);
            builder.setMessage(R.string.special_offer_dialog_message);
            // Not cancelable, so back presses and outside taps do not close it; only a button
            // does, and pressing a button dismisses the dialog, which clears dialogRef.
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.special_offer_dialog_accept, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(final DialogInterface dialog, final int which) {
                    String appPackageName = context.getPackageName();
                    // elapsedRealtime counts from boot, including sleep, so changing the wall
                    // clock cannot shorten or stretch the measured wait.
                    acceptedAt = SystemClock.elapsedRealtime();
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                    acceptedAction = "rate";
                    AnalyticsLogger.logEvent(context, "special_accept_rate");
                }
            });
            builder.setNegativeButton(R.string.special_offer_dialog_accept_dissatisfied, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(final DialogInterface dialog, final int which) {
                    // ACTION_SENDTO with a mailto: URI limits the handlers to email apps.
                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    intent.setData(Uri.parse("mailto:"));
                    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"review@app-support.example"});
                    intent.putExtra(Intent.EXTRA_SUBJECT, String.format("[REVIEW] %s", context.getString(R.string.app_name)));
                    // The timer starts even when no email app is found and nothing is opened.
                    acceptedAt = SystemClock.elapsedRealtime();
                    // Checking for a handler first avoids ActivityNotFoundException when no email
                    // app is installed.
                    if (intent.resolveActivity(context.getPackageManager()) != null) {
                        context.startActivity(intent);
                    }
                    acceptedAction = "review";
                    AnalyticsLogger.logEvent(context, "special_accept_review");
                }
            });
            builder.setNeutralButton(R.string.special_offer_dialog_reject, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(final DialogInterface dialog, final int which) {
                    AnalyticsLogger.logEvent(context, "special_reject");
                    // Rejecting leaves acceptedAt untouched, so no reward can follow from this
                    // dialog.
                    RatingPrefs.getInstance().disableSpecialOffer();
                }
            });
            builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public final void onDismiss(final DialogInterface dialog) {
                    dialogRef.clear();
                }
            });
            // Calling create() and then show(), rather than builder.show(), stores the reference
            // before the dialog appears.
            AlertDialog dialog = builder.create();
            dialogRef = new WeakReference<>(dialog);
            dialog.show();

            // The buttons exist only after show(). Any failure while centering them is swallowed,
            // which leaves the default layout.
            try {
                Button pb = dialog.getButton(Dialog.BUTTON_POSITIVE);
                Button pb2 = dialog.getButton(Dialog.BUTTON_NEUTRAL);
                Button pb3 = dialog.getButton(Dialog.BUTTON_NEGATIVE);
                // One params object is shared by all three buttons and centers each of them
                // horizontally.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                pb.setLayoutParams(layoutParams);
                pb.setGravity(Gravity.CENTER);
                pb2.setLayoutParams(layoutParams);
                pb2.setGravity(Gravity.CENTER);
                pb3.setLayoutParams(layoutParams);
                pb3.setGravity(Gravity.CENTER);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Holds "rate" or "review", set by the accept button pressed last, and read only to choose
     * event names during the grant.
     */
    private static String acceptedAction;

    /**
     * Zero means no acceptance is waiting for a check; otherwise it holds the elapsedRealtime of
     * the last accept press.
     */
    private static long acceptedAt = 0;

    /**
     * Set only by the grant step, as the time of its last check.
     */
    private static long checkedAt;

    /**
     * Unlocks all features if at least 7 seconds passed since the offer was accepted
     * @param context Application context
     */
    public static void grantRewardsIfEligible(final Context context) {
        // acceptedAt is reset before the time check, so each acceptance is judged once. Later calls
        // do nothing until a button starts a new timer.
        if (acceptedAt != 0) {
            checkedAt = SystemClock.elapsedRealtime();
            // Integer division drops the remainder: 6999 ms gives 6 and fails, while 7000 ms gives
            // 7 and passes.
            long diff = (checkedAt - acceptedAt) / 1000;
            acceptedAt = 0;
            if (7 <= diff) {
                // Six features times two lock groups make twelve separate commits.
                for (RatingPrefs.LockGroup lockGroup : RatingPrefs.LockGroup.values()) {
                    RatingPrefs.getInstance().unlockWhoViewed(lockGroup);
                }
                for (RatingPrefs.LockGroup lockGroup : RatingPrefs.LockGroup.values()) {
                    RatingPrefs.getInstance().unlockWhoLikesYou(lockGroup);
                }
                for (RatingPrefs.LockGroup lockGroup : RatingPrefs.LockGroup.values()) {
                    RatingPrefs.getInstance().unlockWhoYouLike(lockGroup);
                }
                for (RatingPrefs.LockGroup lockGroup : RatingPrefs.LockGroup.values()) {
                    RatingPrefs.getInstance().unlockTopLikers(lockGroup);
                }
                for (RatingPrefs.LockGroup lockGroup : RatingPrefs.LockGroup.values()) {
                    RatingPrefs.getInstance().unlockTopCommenters(lockGroup);
                }
                for (RatingPrefs.LockGroup lockGroup : RatingPrefs.LockGroup.values()) {
                    RatingPrefs.getInstance().unlockLostFriends(lockGroup);
                }
                // Disable special offer if it does not already
                RatingPrefs.getInstance().disableSpecialOffer();
                // Stop asking for ratings
                RatingPrefs.getInstance().setRatingNeverAskAgain();
                // This flag is read back by RatingPrefs.hasClaimedOffer.
                RatingPrefs.getInstance().prefs.edit().putBoolean("special_offer_claimed", true).commit();

                ((BaseRankActivity) context).unlockGroupsIfReady();

                // Both accept buttons set acceptedAction along with acceptedAt. Switching on a null
                // string would throw NullPointerException.
                switch (acceptedAction) {
                    // The _ok events record which accept path earned the unlock.
                    case "rate":
                        AnalyticsLogger.logEvent(context, "special_accept_rate_ok");
                        break;
                    case "review":
                        AnalyticsLogger.logEvent(context, "special_accept_review_ok");
                        break;
                    default:
                        break;
                }

            } else {
                // Under 7 seconds only the _fail event is logged; no lock or offer flag changes,
                // so the offer stays enabled.
                switch (acceptedAction) {
                    case "rate":
                        AnalyticsLogger.logEvent(context, "special_accept_rate_fail");
                        break;
                    case "review":
                        AnalyticsLogger.logEvent(context, "special_accept_review_fail");
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
