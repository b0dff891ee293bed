/*
 * Boots the app under Robolectric the way a user would. reset clears static state that outlives
 * one app in this JVM. signIn installs a token and profile, and openHome starts the manifest's
 * launcher and follows it to Home. open and next follow each started intent into a set-up activity
 * and keep its controller in last. The feed builders write JSON to a temp file and point the
 * graph.feed system property at it. rows reads a ranking list back as text.
 */
package com.brarevel.stalkers.social;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.Profile;
import com.squareup.picasso.Downloader;
import com.squareup.picasso.Picasso;
import com.zentevel.whoviewed.a.VisitorLists;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** Starts the app as a person would, on a clean slate, with a feed of the test's own. */
final class AppHarness {
    /** Home's six screen buttons, in its order. */
    static final int[] SCREEN_BUTTONS = {R.id.get_who_viewed, R.id.get_who_likes_you, R.id.get_who_you_like,
            R.id.get_lost_friends, R.id.get_likers, R.id.get_commenters};
    /**
     * Picasso's singleton can be installed only once per JVM and a second attempt throws, so reset
     * installs it the first time only.
     */
    private static boolean offlineImages;
    /** The last activity started, to pause and resume it. */
    static ActivityController<? extends Activity> last;

    /** Clears what outlives one app in this JVM, and keeps Picasso off the network. */
    static void reset() {
        // These lists are static; without clearing them, a screen could show friends ranked from
        // an earlier test's feed.
        for (List<Friend> list : List.of(VisitorLists.viewers, VisitorLists.likers, VisitorLists.likedUsers,
                VisitorLists.topLikers, VisitorLists.topCommenters, VisitorLists.lostFriends)) {
            list.clear();
        }
        // Profile's current value and its trackers list are reached by reflection; emptying
        // trackers means no listener left by an earlier test's activity is called when a profile
        // is set.
        AccessToken.setCurrentAccessToken(null);
        setStatic("com.facebook.Profile", "current", null);
        ((List<?>) getStatic("com.facebook.Profile", "trackers")).clear();
        // Dialog references and the offer's accepted time go back to their starting values, so
        // each test begins like a fresh install.
        setStatic("com.zentevel.whoviewed.a.RateDialog", "rateDialogRef", null);
        setStatic("com.zentevel.whoviewed.a.SpecialOfferDialog", "dialogRef", null);
        setStatic("com.zentevel.whoviewed.a.SpecialOfferDialog", "acceptedAt", 0L);
        set(com.adincube.sdk.d.a.a(), "ready", false);
        set(com.adincube.sdk.d.c.a(), "ready", false);
        com.adincube.sdk.f.a.f.a.b().a = null;
        com.adincube.sdk.d.a.a().listener = null;
        // Until a test writes a feed no path is set, which is the state RankingTest's
        // failed-request test opens its screens in.
        System.clearProperty("graph.feed");
        if (!offlineImages) {
            offlineImages = true;
            // Every image load throws IOException, so no test reaches the network and image views
            // take the failure path.
            Picasso.setSingletonInstance(new Picasso.Builder(RuntimeEnvironment.getApplication())
                    .downloader(new Downloader() {
                        @Override
                        public Response load(Uri uri, int networkPolicy) throws IOException {
                            throw new IOException("offline: " + uri);
                        }

                        @Override
                        public void shutdown() {
                        }
                    }).build());
        }
    }

    /** Home, for "me", on a clean slate. */
    static HomeActivity signedInHome() {
        reset();
        signIn("me", "Me");
        return openHome();
    }

    static void signIn(String id, String name) {
        AccessToken.setCurrentAccessToken(new AccessToken(id));
        Profile.setCurrentProfile(new Profile(id, name));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The manifest's launcher, started while signed in, opens Home. */
    static HomeActivity openHome() {
        Context context = RuntimeEnvironment.getApplication();
        // The intent comes from the manifest, so this also checks that LoginActivity is the
        // launcher; the cast below fails if a signed-in start goes anywhere but Home.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        return (HomeActivity) next(login);
    }

    /** Taps a view and starts the activity that it opens. */
    static Activity open(Activity from, int viewId) {
        from.findViewById(viewId).performClick();
        return next(from);
    }

    /** Starts the activity that the given one last asked for. */
    static Activity next(Activity from) {
        // getNextStartedActivity removes the intent it returns, so repeated calls walk through the
        // started activities in order; if nothing was started, intent is null and this throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup() takes the activity through create, start, post-create, resume and visible;
            // idle then runs work posted to the main looper, such as a finishing load.
            last = Robolectric.buildActivity(type, intent).setup();
            idle();
            return last.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Writes the feed that the Graph API stand-in answers from. */
    static void feed(List<JSONObject> posts) throws IOException {
        // Each call makes a new file that lives until the JVM exits; only the property moves to
        // the latest one.
        File file = File.createTempFile("feed", ".json");
        file.deleteOnExit();
        // The posts are wrapped as {"data":[...]}, one page holding the whole list.
        String body = "{\"data\":" + new JSONArray(posts) + "}";
        Files.write(file.toPath(), body.getBytes(StandardCharsets.UTF_8));
        System.setProperty("graph.feed", file.getPath());
    }

    /** A post made daysAgo days ago, by the author (a person's id, also their name) if one is given. */
    static JSONObject post(int daysAgo, String author) throws JSONException {
        JSONObject post = new JSONObject().put("created_time", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US)
                .format(new Date(System.currentTimeMillis() - daysAgo * 86400000L - 3600000L)));
        // With no author the post has no "from", which is how fillers are made.
        return author == null ? post : post.put("from", person(author));
    }

    /** A feed that ranks four people on every screen: A to D lately, W to Z long ago; then the extra posts. */
    static void everyScreenFeed(JSONObject... extra) throws Exception {
        // The extra posts go at the front of the feed, before the generated ones.
        List<JSONObject> posts = new ArrayList<>(List.of(extra));
        for (String id : List.of("A", "B", "C", "D")) {
            // Each of A to D authors a post ten days old, tagged, liked, reacted to and commented
            // on by all four, and "me" also reacts and comments, so all four rank on every screen.
            posts.add(with(with(with(with(post(10, id), "with_tags", "A", "B", "C", "D"), "likes", "A", "B", "C", "D"),
                    "reactions", "me", "A", "B", "C", "D"), "comments", "me", "A", "B", "C", "D"));
        }
        for (String id : List.of("W", "X", "Y", "Z")) {
            // These authors appear only 1600 days back, the only people the lost-friends screen
            // finds in this feed.
            posts.add(post(1600, id));
        }
        feed(posts);
    }

    /** Posts with nobody on them, to fill pages. */
    static List<JSONObject> fillers(int count, int daysAgo) throws JSONException {
        List<JSONObject> posts = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            posts.add(post(daysAgo, null));
        }
        return posts;
    }

    static JSONObject person(String id) throws JSONException {
        return new JSONObject().put("id", id).put("name", id);
    }

    /** {"data":[people]} under the key; under "comments" each person is a comment's "from". */
    static JSONObject with(JSONObject post, String key, String... people) throws JSONException {
        JSONArray data = new JSONArray();
        for (String id : people) {
            // Under "comments" each entry wraps the person as "from", as a comment carries its
            // author.
            data.put(key.equals("comments") ? new JSONObject().put("from", person(id)) : person(id));
        }
        return post.put(key, new JSONObject().put("data", data));
    }

    /** What the list shows, a row a line. */
    static List<String> rows(BaseRankActivity screen) {
        android.widget.ListView list = screen.findViewById(R.id.list);
        List<String> rows = new ArrayList<>();
        // getCount includes banner rows; a row whose layout has no name view is reported as
        // "banner".
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            android.view.View row = list.getAdapter().getView(i, null, list);
            android.widget.TextView name = row.findViewById(R.id.name);
            android.widget.TextView change = row.findViewById(R.id.position);
            // trim drops the trailing space when a row's change text is empty.
            rows.add(name == null ? "banner" : (name.getText() + " " + change.getText()).trim());
        }
        return rows;
    }

    private static Object getStatic(String type, String name) {
        try {
            Field field = Class.forName(type).getDeclaredField(name);
            field.setAccessible(true);
            return field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void setStatic(String type, String name, Object value) {
        try {
            Field field = Class.forName(type).getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void set(Object target, String name, Object value) {
        try {
            // Looks only at the direct superclass, so a field declared anywhere else throws and
            // surfaces as AssertionError.
            Field field = target.getClass().getSuperclass().getDeclaredField(name);
            field.setAccessible(true);
            field.set(target, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
