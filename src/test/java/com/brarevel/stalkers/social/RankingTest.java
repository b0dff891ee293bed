/*
 * Drives each of the six ranking screens from Home over a feed the test writes. It checks the
 * order of names in items and the rows as displayed. Helpers open a screen by its button, read
 * names, and build like feeds where position in the argument list fixes the rank. Fillers with
 * nobody on them put the counted posts after many empty ones. The later tests cover reopening and
 * refresh, broken comments, a failed request and a profile that is gone.
 */
package com.brarevel.stalkers.social;

import static com.brarevel.stalkers.social.AppHarness.feed;
import static com.brarevel.stalkers.social.AppHarness.fillers;
import static com.brarevel.stalkers.social.AppHarness.post;
import static com.brarevel.stalkers.social.AppHarness.rows;
import static com.brarevel.stalkers.social.AppHarness.with;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.facebook.Profile;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The six ranking screens, each opened from Home on a feed of its own. */
@RunWith(RobolectricTestRunner.class)
public class RankingTest {
    private HomeActivity home;

    @Before
    public void setUp() {
        home = AppHarness.signedInHome();
    }

    private BaseRankActivity open(int button) {
        return (BaseRankActivity) AppHarness.open(home, button);
    }

    private static List<String> names(BaseRankActivity screen) {
        List<String> names = new ArrayList<>();
        // items holds friends in rank order with no banner entries, unlike the rows the list
        // shows.
        for (Friend friend : screen.items) {
            names.add(friend.name);
        }
        return names;
    }

    /** Likes: the nth person likes n posts; the signed-in user likes them all. */
    private static List<JSONObject> likes(String... peopleByRank) throws Exception {
        List<JSONObject> posts = new ArrayList<>();
        // For n people, post i is liked by "me" and the first n - i, so person k likes n - k + 1
        // posts: of 12 people, p1 likes 12 and p12 likes 1.
        for (int i = 0; i < peopleByRank.length; i++) {
            // "me" likes every post and never appears in the expected lists, so the signed-in user
            // is left out of the ranking.
            List<String> likers = new ArrayList<>(List.of("me"));
            likers.addAll(List.of(peopleByRank).subList(0, peopleByRank.length - i));
            posts.add(with(post(100, null), "likes", likers.toArray(new String[0])));
        }
        return posts;
    }

    @Test
    public void topLikersRankOneLikeAPointAcrossPagesWithABannerEveryTenPeople() throws Exception {
        // 510 fillers a day old come before the liked posts in the feed.
        List<JSONObject> posts = fillers(510, 1);
        posts.addAll(likes("p1", "p2", "p3", "p4", "p5", "p6", "p7", "p8", "p9", "p10", "p11", "p12"));
        feed(posts);

        BaseRankActivity screen = open(R.id.get_likers);

        // The top three show as ??? until unlocked, ⬅ marks someone with no earlier rank, and a
        // banner row follows the tenth person.
        assertEquals(List.of("1. ???", "2. ???", "3. ???", "4. p4 ⬅", "5. p5 ⬅", "6. p6 ⬅", "7. p7 ⬅", "8. p8 ⬅",
                "9. p9 ⬅", "10. p10 ⬅", "banner", "11. p11 ⬅", "12. p12 ⬅"), rows(screen));
        // Masking changes only the text: items still hold the real names.
        assertEquals(List.of("p1", "p2", "p3"), names(screen).subList(0, 3));
        ListView list = screen.findViewById(R.id.list);
        TextView hint = list.getAdapter().getView(0, null, list).findViewById(R.id.sub_title);
        assertEquals(screen.getString(R.string.watch_video_to_unlock), hint.getText().toString());

        // Position 10 is the banner: clicking it starts no activity, and the check on
        // com.adincube.sdk.d.c.a() stays false.
        list.performItemClick(null, 10, 10);
        AppHarness.idle();
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(com.adincube.sdk.d.c.a().b(screen));
    }

    @Test
    public void topCommentersRankOneCommentAPoint() throws Exception {
        List<JSONObject> posts = fillers(501, 1);
        // One point a comment whatever the age: c4 has 4, c1 3, c2 2 and c3 1, and "me" is left
        // out.
        posts.add(with(post(30, null), "comments", "me", "c2", "c1", "c1", "c3", "c1", "c2", "c4", "c4", "c4", "c4"));
        feed(posts);

        BaseRankActivity screen = open(R.id.get_commenters);

        assertEquals(List.of("c4", "c1", "c2", "c3"), names(screen));
        assertEquals("4. c3 ⬅", rows(screen).get(3));
    }

    @Test
    public void whoViewedWeighsAuthorsTagsCommentsAndReactions() throws Exception {
        // The fillers come first, then four posts each by A and by "me", all 20 days old.
        List<JSONObject> posts = fillers(101, 1);
        for (int i = 0; i < 4; i++) {
            posts.add(post(20, "A"));
            posts.add(post(20, "me"));
        }
        posts.add(with(with(post(20, null), "with_tags", "C"), "comments", "D", "D"));
        posts.add(with(with(post(20, null), "with_tags", "C", "C"), "reactions", "E"));
        feed(posts);

        // All ages are equal, and the order follows A's four posts, C's three tags, D's two
        // comments and E's one reaction; "me"'s own posts never rank.
        assertEquals(List.of("A", "C", "D", "E"), names(open(R.id.get_who_viewed)));
    }

    @Test
    public void whoLikesYouWeighsTheLastFiveOfEachByAge() throws Exception {
        List<JSONObject> posts = fillers(100, 1);
        posts.add(post(2, "A"));
        // Six entries each, so the first one, Z, falls outside the last five and never ranks.
        posts.add(with(post(15, "me"), "reactions", "Z", "B", "B", "B", "C", "C"));
        posts.add(with(post(50, "me"), "comments", "Z", "C", "C", "C", "C", "D"));
        // Story tags count only for type "user": F ranks, the page G does not, and H, tagged on
        // the user's own post, is not listed.
        JSONObject tagged = post(10, "E").put("story_tags", new org.json.JSONArray()
                .put(AppHarness.person("F").put("type", "user")).put(AppHarness.person("G").put("type", "page")));
        posts.add(tagged);
        posts.add(post(3, "me").put("story_tags", new org.json.JSONArray().put(AppHarness.person("H").put("type", "user"))));
        feed(posts);

        // A 9x6, E 9x5, C 3x2x4 + 5x4x1, B 3x3x4, F 7x5, D 5x1.
        assertEquals(List.of("A", "E", "C", "B", "F", "D"), names(open(R.id.get_who_likes_you)));
    }

    @Test
    public void whoYouLikeCountsTagsAndOnlyPostsTheUserReactedToOrCommentedOn() throws Exception {
        List<JSONObject> posts = fillers(100, 1);
        posts.add(with(post(2, null), "with_tags", "A"));
        posts.add(with(post(20, null), "reactions", "me", "B", "B"));
        // The user neither reacts to nor comments on this post or the one commented by E, so C and
        // E never rank.
        posts.add(with(post(20, null), "reactions", "C"));
        posts.add(with(with(post(50, null), "comments", "me", "D", "D", "D"), "reactions", "me", "F"));
        posts.add(with(post(50, null), "comments", "E"));
        feed(posts);

        assertEquals(List.of("A", "B", "D", "F"), names(open(R.id.get_who_you_like)));
    }

    @Test
    public void lostFriendsAreSeenLongAgoAndNotLately() throws Exception {
        List<JSONObject> posts = fillers(101, 1550);
        posts.add(with(with(with(post(1600, "A"), "with_tags", "B"), "reactions", "C", "A"), "comments", "D"));
        posts.add(with(post(1700, "A"), "comments", "E", "E", "E"));
        posts.add(post(1600, "me"));
        // D also reacts on a recent post and so is not listed; F, seen only 1200 days back, is not
        // listed either.
        posts.add(with(post(10, null), "reactions", "D"));
        posts.add(post(1200, "F"));
        feed(posts);

        assertEquals(List.of("A", "E", "B", "C"), names(open(R.id.get_lost_friends)));
    }

    @Test
    public void aReopenedScreenKeepsItsListAndARefreshShowsRankChanges() throws Exception {
        feed(likes("p1", "p2", "p3", "p4", "p5", "p6", "p7"));
        BaseRankActivity first = open(R.id.get_likers);
        List<String> firstRows = rows(first);
        first.onBackPressed();

        feed(likes("p1", "p2", "p3", "p7", "p5", "p4", "p8"));
        BaseRankActivity again = open(R.id.get_likers);
        // Reopening shows the stored list and not the new feed.
        assertEquals(firstRows, rows(again));

        shadowOf(again).clickMenuItem(R.id.action_refresh);
        AppHarness.idle();
        // The change is the old rank minus the new: p7 from 7 to 4 is ⬆ 3, p4 from 4 to 6 is ⬇ -2,
        // p5 stays at 5 with ●, p8 is new, and p6 has left the feed.
        assertEquals(List.of("1. ???", "2. ???", "3. ???", "4. p7 ⬆ 3", "5. p5 ●", "6. p4 ⬇ -2", "7. p8 ⬅"), rows(again));
    }

    @Test
    public void aCommentWithoutItsAuthorIsReportedAndEndsTheLoadWithWhatWasRead() throws Exception {
        // A comments list whose one comment has no "from".
        JSONObject noAuthor = new JSONObject().put("data", new JSONArray().put(new JSONObject()));
        AppHarness.everyScreenFeed(post(20, null).put("comments", noAuthor), post(1700, null).put("comments", noAuthor));

        for (int button : new int[] {R.id.get_who_viewed, R.id.get_who_likes_you, R.id.get_who_you_like, R.id.get_commenters}) {
            BaseRankActivity screen = open(button);
            assertEquals(Set.of("A", "B", "C", "D"), new HashSet<>(names(screen)));
            assertFalse(screen.progressDialog.isShowing());
        }
        // Both passes stop at a broken post, and each hands on what it read.
        assertEquals(Set.of("W", "X", "Y", "Z"), new HashSet<>(names(open(R.id.get_lost_friends))));
        // Each of the four screens in the loop reports once and lost friends twice, for 6.
        assertEquals(6, ShadowLog.getLogsForTag("FirebaseCrash").size());
    }

    @Test
    public void aFailedRequestEndsTheLoadWithoutACrash() {
        // No feed is written after reset, so every request fails and each screen must close its
        // progress dialog with an empty list.
        for (int button : AppHarness.SCREEN_BUTTONS) {
            BaseRankActivity screen = open(button);
            assertTrue(screen.items.isEmpty());
            assertFalse(screen.progressDialog.isShowing());
            assertFalse(screen.isFinishing());
        }
    }

    @Test
    public void aFeedAnsweredAfterTheProfileIsGoneSendsTheUserToSignIn() throws Exception {
        AppHarness.everyScreenFeed();
        // Signed in with a token but no profile when the feed is answered.
        Profile.setCurrentProfile(null);

        for (int button : new int[] {R.id.get_who_likes_you, R.id.get_who_you_like}) {
            BaseRankActivity screen = open(button);
            assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
            assertFalse(screen.progressDialog.isShowing());
        }
    }
}
