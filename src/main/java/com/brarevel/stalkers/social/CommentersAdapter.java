/*
 * Reward listener that runs the shared completion bookkeeping, then unlocks the top commenters for
 * its group and reveals the rows; a failed video also ends in this same unlock.
 */
package com.brarevel.stalkers.social;

import com.zentevel.whoviewed.a.RatingPrefs;

public final class CommentersAdapter extends RankAdapter {

    public CommentersAdapter(BaseRankActivity activity, RatingPrefs.LockGroup group) {
        super(activity, group);
    }

    @Override
    public final void c() {
        super.c();

        RatingPrefs.getInstance().unlockTopCommenters(group);
        activity.unlockGroupsIfReady();
    }

    @Override
    public final void a(String errorMessage) {
        super.a(errorMessage);

        //Unlock on failure.
        c();
    }
}
