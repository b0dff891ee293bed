/*
 * Unit checks of the rules the ranking screens rest on: Friend's age-weighted score, DateDiff's
 * whole-day count, and FriendAdapter's banner rows and rank-change text.
 */
package com.brarevel.stalkers.social;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.zentevel.whoviewed.a.DateDiff;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** The rules that the ranking screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class RankRulesTest {

    @Test
    public void weightedScoreStepsDownEverySevenDaysToOne() {
        // The multiplier is 6 minus whole weeks, never below 1: 15 days is two weeks, so 10 x 4 =
        // 40; 34 days is four weeks, 10 x 2; 35 days and up, and -1 from an unreadable date, give
        // 10 x 1.
        int[][] daysAndMultiplier = {{0, 6}, {6, 6}, {7, 5}, {15, 4}, {34, 2}, {35, 1}, {100, 1}, {-1, 1}};
        for (int[] step : daysAndMultiplier) {
            Friend friend = new Friend("id", "name");
            friend.addWeightedScore(10, step[0]);
            assertEquals("days " + step[0], 10 * step[1], friend.score);
        }
    }

    @Test
    public void daysSinceCountsWholeDaysAndGivesMinusOneForAnUnreadableDate() {
        String tenDaysAgo = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                .format(new Date(System.currentTimeMillis() - 10 * 86400000L - 60000L));
        assertEquals(10, DateDiff.daysSince(tenDaysAgo));
        assertEquals(-1, DateDiff.daysSince("yesterday"));
    }

    @Test
    public void adapterPutsABannerAfterEveryTenFriendsAndColoursTheRankChange() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Friend> friends = new ArrayList<>();
        for (int i = 1; i <= 25; i++) {
            Friend friend = new Friend("id" + i, "n" + i);
            friend.rank = i;
            friend.previousRank = i + 1;
            friends.add(friend);
        }
        FriendAdapter adapter = new FriendAdapter(activity, friends);
        // 25 friends plus a banner after the 10th and 20th give 27 rows; the first banner sits at
        // index 10 and the second at 21, past the extra row. Ten friends still get one trailing
        // banner, so 11.
        assertEquals(27, adapter.getCount());
        assertEquals("Banner", adapter.getItem(10));
        assertEquals("Banner", adapter.getItem(21));
        assertEquals(11, new FriendAdapter(activity, friends.subList(0, 10)).getCount());

        TextView change = adapter.getView(0, null, new ListView(activity)).findViewById(R.id.position);
        // previousRank 2 to rank 1 is a rise of 1, shown with an up arrow and the increase colour.
        assertEquals("⬆ 1", change.getText().toString());
        assertEquals(activity.getColor(R.color.position_change_increase), change.getCurrentTextColor());
    }
}
