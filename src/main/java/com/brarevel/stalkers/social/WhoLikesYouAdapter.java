/*
 * After the base c() runs, records the who-likes-you unlock for this adapter's group in
 * RatingPrefs, then asks the activity to unlock any groups now ready.
 */
package com.brarevel.stalkers.social;

import com.zentevel.whoviewed.a.RatingPrefs;

public final class WhoLikesYouAdapter extends RankAdapter {

    public WhoLikesYouAdapter(BaseRankActivity activity, RatingPrefs.LockGroup group) {
        super(activity, group);
    }

    @Override
    public final void c() {
        super.c();

        // Stored before unlockGroupsIfReady so it reads the new flag when marking rows.
        RatingPrefs.getInstance().unlockWhoLikesYou(group);
        activity.unlockGroupsIfReady();
    }
}
