/*
 * After the base c() runs, records the who-you-like unlock for this listener's group in
 * RatingPrefs, then asks the activity to unlock any groups now ready.
 */
package com.brarevel.stalkers.social;

import com.zentevel.whoviewed.a.RatingPrefs;

public final class WhoYouLikeRewardListener extends RankAdapter {

    public WhoYouLikeRewardListener(BaseRankActivity activity, RatingPrefs.LockGroup group) {
        super(activity, group);
    }

    @Override
    public final void c() {
        super.c();

        // Stored before unlockGroupsIfReady so it reads the new flag when marking rows.
        RatingPrefs.getInstance().unlockWhoYouLike(group);
        activity.unlockGroupsIfReady();
    }
}
