// Stand-in for the Facebook SDK's profile tracker: tracks from its construction until stopTracking().
package com.facebook;

public abstract class ProfileTracker {

    protected ProfileTracker() {
        Profile.trackers.add(this);
    }

    /** Told the old and the new current profile. */
    protected abstract void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile);

    /** Stops tracking. */
    public final void stopTracking() {
        Profile.trackers.remove(this);
    }
}
