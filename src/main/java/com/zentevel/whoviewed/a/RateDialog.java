/*
 * Decides whether a rating prompt is due and, if so, shows one unless an earlier one is still
 * visible. It is due when the never-ask flag in RatingPrefs is unset and either the app launch
 * count or the list open count is a multiple of 7; this code only reads those counts. Each new
 * dialog increments the stored display count, and from the fourth display that count adds a
 * never-ask button. The buttons open the Play Store listing or set the never-ask flag, and each
 * choice is logged through AnalyticsLogger.
 */
package com.zentevel.whoviewed.a;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import com.brarevel.stalkers.social.R;

import java.lang.ref.WeakReference;

public final class RateDialog {
    // A reference to the currently shown rate dialog
    static WeakReference<AlertDialog> rateDialogRef = null;

    /**
     * Show an alert for rating app
     *
     * @param context Holds application context
     * @return {@code boolean}
     * <ul>
     * <li>{@code true} if the rating dialog is due</li>
     * <li>{@code false} otherwise</li>
     * </ul>
     */
    public static boolean showRateDialog(final Context context) {
        // Fresh prefs give both counts as 0, and 0 % 7 == 0, so the prompt is due until a count
        // moves off a multiple of 7.
        boolean rateDue = false;
        // Should we show the dialog?
        // Show on every 7th app launch or list open
        if (!RatingPrefs.getInstance().isRatingNeverAskAgain() && (RatingPrefs.getInstance().getAppLaunchCount() % 7 == 0 || RatingPrefs.getInstance().getListViewCount() % 7 == 0)) {
            // The result is true even when a dialog is already showing and no new one is built.
            rateDue = true;
            if (rateDialogRef == null || rateDialogRef.get() == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(R.string.rate_dialog_title);
                builder.setMessage(R.string.rate_dialog_message);
                builder.setCancelable(true);
                builder.setPositiveButton(R.string.rate_dialog_positive, new DialogInterface.OnClickListener() {
                    public final void onClick(final DialogInterface dialog, final int id) {
                        String appPackageName = context.getPackageName();
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                        // Rating ends all later prompts, because the first check in this method
                        // fails once the flag is set.
                        RatingPrefs.getInstance().setRatingNeverAskAgain();
                        AnalyticsLogger.logEvent(context, "rate_now");
                    }
                });
                builder.setNeutralButton(R.string.rate_dialog_neutral, new DialogInterface.OnClickListener() {
                    public final void onClick(final DialogInterface dialog, final int id) {
                        // Later only logs and changes no flag, so the prompt returns at the next
                        // multiple of 7.
                        AnalyticsLogger.logEvent(context, "rate_later");
                    }
                });
                // Offer "never ask again" once the dialog has been shown at least 3 times
                if (3 <= RatingPrefs.getInstance().getRatingDisplayCount()) {
                    builder.setNegativeButton(R.string.rate_dialog_negative, new DialogInterface.OnClickListener() {
                        public final void onClick(final DialogInterface dialog, final int id) {
                            RatingPrefs.getInstance().setRatingNeverAskAgain();
                            AnalyticsLogger.logEvent(context, "rate_never");
                        }
                    });
                }
                RatingPrefs ratingPrefs = RatingPrefs.getInstance();
                // The check above read the count before this increment, so a stored count of 3
                // gives the fourth dialog its never-ask button, and this line then stores 4.
                int displayCount = ratingPrefs.getRatingDisplayCount() + 1;
                SharedPreferences.Editor editor = ratingPrefs.prefs.edit();
                editor.putInt("rating_display_count", displayCount);
                editor.commit();
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public final void onCancel(final DialogInterface dialog) {
                        AnalyticsLogger.logEvent(context, "rate_cancel");
                    }
                });
                builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public final void onDismiss(final DialogInterface dialog) {
                        // Clearing lets the next due call build a fresh dialog.
                        rateDialogRef.clear();
                    }
                });
                rateDialogRef = new WeakReference<>(builder.show());
            }
        }
        return rateDue;
    }
}
