/*
 * A shared Random that returns 0 to bound - 1; a bound of zero or less throws
 * IllegalArgumentException.
 */
package com.igexin.base.util;

import java.util.Random;

public final class RandomUtil {
    private static final Random RANDOM = new Random();

    private RandomUtil() {
    }

    public static int getRandomInt(int bound) {
        return RANDOM.nextInt(bound);
    }
}
