// Stand-in for the Facebook SDK's profile: the signed-in person's id (a) and name (b).
package com.facebook;

import java.util.ArrayList;
import java.util.List;

public final class Profile {
    private static Profile current;
    static final List<y> trackers = new ArrayList<>();

    public final String a;
    public final String b;

    public Profile(String id, String name) {
        this.a = id;
        this.b = name;
    }

    /** The current profile, or null. */
    public static Profile a() {
        return current;
    }

    /** Sets the current profile and tells every live tracker of the change. */
    public static void a(Profile profile) {
        current = profile;
        for (y tracker : new ArrayList<>(trackers)) {
            tracker.a(profile);
        }
    }
}
