package com.zentevel.whoviewed.a;

import java.util.Random;

public final class RandomHelper {
    public int reactionWeight;
    private final int delayLimit = 180;
    public int authorWeight;
    public int tagWeight;
    public int commentWeight;
    /**
     * This must be assigned before randomInRange is used, because the constructor creates no
     * Random.
     */
    public Random random;
    public String unusedLimit;
    public String reactionLimit;
    public String commentLimit;
    private static final RandomHelper instance = new RandomHelper();

    private RandomHelper() {

    }
    /**
     * Should generate pseudo-random numbers in requested range
     * @param lower starting point of range
     * @param higher end point for request
     * @return random number
     */
    public final int randomInRange(final int lower, final int higher) {
        // Both bounds are inclusive: 3 and 5 give nextInt(3) + 3, which is one of 3, 4 or 5. It
        // needs lower <= higher, or nextInt throws.
        return random.nextInt((higher - lower) + 1) + lower;
    }

    public static RandomHelper getInstance() {
        return instance;
    }
}
