// Stand-in for the Facebook SDK's profile: the signed-in person's id and name.
package com.facebook;

import java.util.ArrayList;
import java.util.List;

public final class Profile {
    private static Profile current;
    static final List<ProfileTracker> trackers = new ArrayList<>();

    private final String id;
    private final String name;

    public Profile(String id, String name) {
        this.id = id;
        this.name = name;
    }

    /** The current profile, or null. */
    public static Profile getCurrentProfile() {
        return current;
    }

    /** Sets the current profile and tells every live tracker of the change. */
    public static void setCurrentProfile(Profile profile) {
        Profile old = current;
        current = profile;
        // Calls trackers at once on this thread, even when the profile is unchanged; the copy lets
        // a tracker stop tracking during the loop.
        for (ProfileTracker tracker : new ArrayList<>(trackers)) {
            tracker.onCurrentProfileChanged(old, profile);
        }
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
