// Stand-in for the Facebook SDK's profile tracker: tracks from its construction until a().
package com.facebook;

public abstract class y {

    protected y() {
        Profile.trackers.add(this);
    }

    /** Told the new current profile. */
    protected abstract void a(Profile profile);

    /** Stops tracking. */
    public final void a() {
        Profile.trackers.remove(this);
    }
}
