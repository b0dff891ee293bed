package com.zentevel.whoviewed.a;

public final class AdGate {
    /**
     * Checks the parity of the list open count
     * @return true if list open count is even
     */
    public static boolean isListCountEven() {
        // A stored count of 0, as on a fresh install, passes the gate because 0 % 2 == 0.
        return RatingPrefs.getInstance().getListViewCount() % 2 == 0;
    }
}
