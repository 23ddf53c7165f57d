/*
 * Random numbers for the lock pattern code, all drawn from one shared SecureRandom. randomInt
 * throws for an n of zero or less, as Random.nextInt does.
 */
package com.melvevan.spe.applock.haibison.android.lockpattern.util;

import java.security.SecureRandom;
import java.util.Random;

public class Randoms {
    private static final Random RANDOM = new SecureRandom();

    /**
     * @return a random int in [0, n).
     */
    public static int randomInt(int n) {
        return RANDOM.nextInt(n);
    }

    /**
     * @return the numbers 0 to n - 1 in random order.
     */
    public static int[] shuffledIndices(int n) {
        return shuffledRange(0, n);
    }

    /**
     * @return the numbers start to end - 1 in random order; empty when end is not above start.
     */
    public static int[] shuffledRange(int start, int end) {
        final int[] result = new int[Math.max(0, end - start)];
        for (int i = 0; i < result.length; i++) {
            // Fisher-Yates, filling as it goes: the new number takes a random place and the one
            // there moves to the end.
            final int j = RANDOM.nextInt(i + 1);
            // Reading result[j] before writing it keeps every number. When j equals i, the slot is
            // simply overwritten with the new number. Example with start 0 and end 3, where j
            // picks 0 and then 1: [0], then [1,0], then [1,2,0].
            result[i] = result[j];
            result[j] = start + i;
        }
        return result;
    }
}
