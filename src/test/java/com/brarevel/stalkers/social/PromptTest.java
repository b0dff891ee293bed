/*
 * Exercises Home's rate prompt, the link a ranking row opens, and how often the interstitial
 * shows. Each test signs in on a feed where every screen ranks four people. A return to Home is
 * played by pausing and resuming Home's controller. Prompts are picked by title from every dialog
 * Robolectric saw shown, so their count only grows within a test. Interstitials are counted from
 * the AdinCube log tag.
 */
package com.brarevel.stalkers.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ListView;

import com.zentevel.whoviewed.a.InterstitialAds;
import com.zentevel.whoviewed.a.RatingPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

/** The rate prompt on Home, opening a profile, and the interstitial on leaving a ranking screen. */
@RunWith(RobolectricTestRunner.class)
public class PromptTest {
    private HomeActivity home;
    private ActivityController<? extends Activity> homeController;

    @Before
    public void setUp() throws Exception {
        home = AppHarness.signedInHome();
        AppHarness.everyScreenFeed();
        // last is Home's controller here, because signedInHome ended by opening Home and writing
        // the feed starts no activity.
        homeController = AppHarness.last;
    }

    private List<AlertDialog> ratePrompts() {
        // getShownDialogs keeps dialogs after they close, so the size counts every prompt ever
        // shown; matching the title leaves out other alert dialogs.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog
                && home.getString(R.string.rate_dialog_title).equals(shadowOf((AlertDialog) d).getTitle().toString()))
                .map(d -> (AlertDialog) d).collect(Collectors.toList());
    }

    private AlertDialog comeBackHome() {
        homeController.pause().resume();
        AppHarness.idle();
        List<AlertDialog> prompts = ratePrompts();
        // The newest prompt is the one this resume may have just shown.
        return prompts.get(prompts.size() - 1);
    }

    private static void press(Dialog dialog, int which) {
        ((AlertDialog) dialog).getButton(which).performClick();
        AppHarness.idle();
    }

    @Test
    public void homePromptsWhenACountIsAMultipleOfSevenOneAtATime() {
        // One launch so far and one prompt already showing; a resume with no screen opened in
        // between adds none.
        assertEquals(1, RatingPrefs.getInstance().getAppLaunchCount());
        assertEquals(1, ratePrompts().size());
        homeController.pause().resume();
        assertEquals(1, ratePrompts().size());

        press(ratePrompts().get(0), DialogInterface.BUTTON_NEUTRAL);
        AppHarness.open(home, R.id.get_likers);
        comeBackHome();
        assertEquals(1, ratePrompts().size());

        // Seven likers openings in all, one above and six here, bring a second prompt on the next
        // return, where one opening did not.
        for (int i = 2; i <= 7; i++) {
            AppHarness.open(home, R.id.get_likers);
        }
        comeBackHome();
        assertEquals(2, ratePrompts().size());
    }

    @Test
    public void laterKeepsPromptingNeverComesFourthAndRateStopsIt() {
        AlertDialog prompt = ratePrompts().get(0);
        // Three Later presses: the Never button stays hidden on the first three showings and is
        // visible on the fourth.
        for (int showing = 1; showing < 4; showing++) {
            assertEquals(View.GONE, prompt.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
            press(prompt, DialogInterface.BUTTON_NEUTRAL);
            prompt = comeBackHome();
        }
        assertEquals(View.VISIBLE, prompt.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());

        press(prompt, DialogInterface.BUTTON_POSITIVE);
        // Rate opens the store page for this package, and a further resume brings no fifth prompt.
        assertEquals("https://play.google.com/store/apps/details?id=" + home.getPackageName(),
                shadowOf(home).getNextStartedActivity().getDataString());
        homeController.pause().resume();
        assertEquals(4, ratePrompts().size());
    }

    @Test
    public void aShownRowOpensTheProfileInTheFacebookAppWhenThereIsOne() {
        BaseRankActivity likers = (BaseRankActivity) AppHarness.open(home, R.id.get_likers);
        // The fourth row; the likers screen masks the top three, as RankingTest shows.
        String id = likers.items.get(3).id;
        String[] urls = {"https://facebook.com/" + id, "fb://profile/" + id, "fb://facewebmodal/f?href=https://facebook.com/" + id};
        // Each pass installs over the last, and the expected link moves from a web URL with no app
        // installed, to the profile scheme at 3002849, to the facewebmodal form at 3002850.
        int[] versions = {0, 3002849, 3002850};
        for (int i = 0; i < urls.length; i++) {
            if (versions[i] > 0) {
                PackageInfo facebook = new PackageInfo();
                facebook.packageName = "com.facebook.katana";
                facebook.versionCode = versions[i];
                shadowOf(home.getPackageManager()).installPackage(facebook);
            }
            ListView list = likers.findViewById(R.id.list);
            list.performItemClick(null, 3, 3);
            assertEquals(urls[i], shadowOf(likers).getNextStartedActivity().getDataString());
        }
    }

    private long interstitialsShown() {
        // Each interstitial shown logs this exact message once.
        return ShadowLog.getLogsForTag("AdinCube").stream().filter(l -> l.msg.equals("interstitial shown")).count();
    }

    @Test
    public void leavingARankingScreenShowsTheInterstitialEverySecondOpening() {
        // The first leave shows none and the second shows one, so with the default interval it
        // shows on every second opening.
        AppHarness.open(home, R.id.get_likers).onBackPressed();
        AppHarness.idle();
        assertEquals(0, interstitialsShown());
        AppHarness.open(home, R.id.get_likers).onBackPressed();
        AppHarness.idle();
        assertEquals(1, interstitialsShown());
    }

    @Test
    @Config(qualifiers = "ar")
    public void inArabicLeavingShowsTheInterstitialEveryTime() {
        try {
            AppHarness.open(home, R.id.get_likers).onBackPressed();
            AppHarness.idle();
            AppHarness.open(home, R.id.get_commenters).onBackPressed();
            AppHarness.idle();
            assertEquals(2, interstitialsShown());
        } finally {
            // The interval is static, and the app sets it only for Arabic.
            InterstitialAds.adInterval = 2;
        }
    }
}
