/*
 * Checks how rewarded videos and the special offer unlock hidden rank rows, using AppHarness
 * screens, the shared RatingPrefs store and the ad listeners. Each test starts from a signed-in
 * Home with a feed for every screen, and calls AppHarness.idle() after each tap before asserting.
 * A row reading "N. ???" is hidden, and "N. name ⬅" is revealed. Lock keys are stored per screen
 * and group, and the tests read a missing key as locked.
 */
package com.brarevel.stalkers.social;

import static com.brarevel.stalkers.social.AppHarness.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.ListView;

import com.zentevel.whoviewed.a.RatingPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.List;

/** Unlocking rows with a rewarded video, and the special offer. */
@RunWith(RobolectricTestRunner.class)
public class UnlockTest {
    /** Each screen's lock key for GROUP_1; Who likes you has no underscore before the group. */
    private static final String[] KEYS = {"me_is_who_viewed_locked_", "me_is_who_likes_you_locked",
            "me_is_who_you_like_locked_", "me_is_lost_friends_locked_", "me_is_top_likers_locked_",
            "me_is_top_commenters_locked_"};
    private HomeActivity home;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        home = AppHarness.signedInHome();
        AppHarness.everyScreenFeed();
        prefs = RatingPrefs.getInstance().prefs;
    }

    private BaseRankActivity open(int button) {
        return (BaseRankActivity) AppHarness.open(home, button);
    }

    /**
     * Clicks the item at position with no view and the position as its id, which reaches the
     * screen's item listener as a tap would.
     */
    private static void tap(BaseRankActivity screen, int position) {
        ListView list = screen.findViewById(R.id.list);
        list.performItemClick(null, position, position);
    }

    @Test
    public void aWatchedVideoUnlocksItsOwnScreensRowsForThisUser() {
        // The offer that two unlocks bring has tests of its own.
        RatingPrefs.getInstance().disableSpecialOffer();
        // KEYS is indexed by the SCREEN_BUTTONS index, so both arrays must list the screens in the
        // same order. Each pass unlocks one more screen, so the unlocked count reads i + 1.
        for (int i = 0; i < AppHarness.SCREEN_BUTTONS.length; i++) {
            BaseRankActivity screen = open(AppHarness.SCREEN_BUTTONS[i]);
            assertEquals("1. ???", rows(screen).get(0));

            tap(screen, 0);
            assertTrue(screen.progressDialog.isShowing());
            AppHarness.idle();

            assertFalse(screen.progressDialog.isShowing());
            assertEquals(List.of("1. " + screen.items.get(0).name + " ⬅", "2. ???", "3. ???"), rows(screen).subList(0, 3));
            // With a default of true, a missing key reads as locked, so only a stored false
            // passes; GROUP_2 must still read as locked.
            assertFalse(prefs.getBoolean(KEYS[i] + "GROUP_1", true));
            assertTrue(prefs.getBoolean(KEYS[i] + "GROUP_2", true));
            assertEquals(i + 1, RatingPrefs.getInstance().getUnlockedCount());
        }
        BaseRankActivity likers = open(R.id.get_likers);
        // A second video on Top likers, started from the third row, must leave neither row 2 nor
        // row 3 hidden.
        tap(likers, 2);
        AppHarness.idle();
        assertFalse(rows(likers).subList(0, 3).contains("2. ???") || rows(likers).contains("3. ???"));

        // After another account signs in and the screen refreshes, the first row is hidden again,
        // so an unlock holds only for the user who earned it.
        AppHarness.signIn("other", "Other");
        home = AppHarness.openHome();
        likers = open(R.id.get_likers);
        shadowOf(likers).clickMenuItem(R.id.action_refresh);
        AppHarness.idle();
        assertEquals("1. ???", rows(likers).get(0));
    }

    @Test
    public void aFailedVideoShowsAnInterstitialAndUnlocksOnlyTopCommenters() {
        BaseRankActivity likers = open(R.id.get_likers);
        // Calls the failure method on whichever rewarded-video listener the settings hold right
        // after this screen opened.
        com.adincube.sdk.f.a.f.a.b().a.a("no fill");
        AppHarness.idle();
        assertEquals("1. ???", rows(likers).get(0));

        BaseRankActivity commenters = open(R.id.get_commenters);
        com.adincube.sdk.f.a.f.a.b().a.a("no fill");
        AppHarness.idle();
        assertEquals("1. A ⬅", rows(commenters).get(0));
        // Each of the two failures must have shown one interstitial, counted from the log line
        // written when an interstitial is shown.
        assertEquals(2, ShadowLog.getLogsForTag("AdinCube").stream().filter(l -> l.msg.equals("interstitial shown")).count());
    }

    @Test
    public void aVideoOnAnIntervalOpeningMovesTheListCountOffIt() {
        BaseRankActivity likers = open(R.id.get_likers);
        // Reports a completed video straight to the screen's reward listener without loading an
        // ad; the list-view count must read 1 after both openings.
        likers.getRewardListener().c();
        assertEquals(1, RatingPrefs.getInstance().getListViewCount());
        likers = open(R.id.get_likers);
        likers.getRewardListener().c();
        assertEquals(1, RatingPrefs.getInstance().getListViewCount());
    }

    /** Two videos on Top likers, then a tap on Top commenters' hidden row shows the offer. */
    private AlertDialog offer() {
        BaseRankActivity likers = open(R.id.get_likers);
        tap(likers, 0);
        AppHarness.idle();
        tap(likers, 1);
        AppHarness.idle();
        tap(open(R.id.get_commenters), 0);
        AppHarness.idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.special_offer_dialog_title), shadowOf(dialog).getTitle().toString());
        return dialog;
    }

    /**
     * Taps the button, advances the main looper's clock by millis, then pauses and resumes the
     * latest activity as a return from another app would, before running the posted work.
     */
    private void acceptAndComeBackAfter(AlertDialog dialog, int which, long millis) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        AppHarness.last.pause().resume();
        AppHarness.idle();
    }

    @Test
    public void ratingOrReviewingTheOfferUnlocksEveryScreenAfterSevenSecondsOnly() {
        AlertDialog dialog = offer();
        // 6999 ms is one short of the 7000 ms the later accept waits, so the offer stays unclaimed
        // and a failed-review event is logged.
        acceptAndComeBackAfter(dialog, DialogInterface.BUTTON_NEGATIVE, 6999);
        BaseRankActivity commenters = (BaseRankActivity) AppHarness.last.get();
        assertEquals("1. ???", rows(commenters).get(0));
        assertFalse(RatingPrefs.getInstance().hasClaimedOffer());
        // The trailing space stops a longer event name that starts the same way from matching.
        assertTrue(ShadowLog.getLogsForTag("FA").stream().anyMatch(l -> l.msg.contains("name=special_accept_review_fail ")));

        tap(commenters, 0);
        AppHarness.idle();
        // Waiting exactly 7000 ms is enough: every group of every screen unlocks, and the offer is
        // switched off and marked claimed.
        acceptAndComeBackAfter(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE, 7000);
        assertEquals("1. A ⬅", rows(commenters).get(0));
        // The next started activity must carry a link that ends in ?id= followed by this app's
        // package name.
        assertTrue(shadowOf(commenters).getNextStartedActivity().getDataString().endsWith("?id=" + home.getPackageName()));
        for (String key : KEYS) {
            assertFalse(prefs.getBoolean(key + "GROUP_1", true) || prefs.getBoolean(key + "GROUP_2", true));
        }
        assertFalse(prefs.getBoolean("show_special_offer", true));
        assertTrue(RatingPrefs.getInstance().isRatingNeverAskAgain());
        assertTrue(RatingPrefs.getInstance().hasClaimedOffer());
    }

    @Test
    public void rejectingTheOfferTurnsItOff() {
        // The neutral button rejects the offer, which must store show_special_offer as false.
        offer().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        AppHarness.idle();
        assertFalse(prefs.getBoolean("show_special_offer", true));
    }
}
