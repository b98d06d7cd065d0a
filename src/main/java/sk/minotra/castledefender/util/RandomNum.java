/*
 * Wraps one shared java.util.Random for the game's random draws and adds barValue, a plain integer
 * proportion. The random methods return 0 for a bound that is not positive, where Random.nextInt
 * would reject it.
 */
package sk.minotra.castledefender.util;

import java.util.Random;

/**
 * Random numbers for the game, and the proportional bar values it builds its tables from.
 */
public class RandomNum {

    private static final Random random = new Random();

    /**
     * A uniform random int from 0 to n - 1, or 0 when n is not positive.
     */
    public static int getRandomUInt(int n) {
        if (n <= 0) {
            return 0;
        }
        return random.nextInt(n);
    }

    /**
     * A random int of either sign whose size is below n, or 0 when n is not positive.
     */
    public static int getRandomInt(int n) {
        // Both signs include 0, so 0 comes up about twice as often as any other value: n = 3 gives
        // -2 to 2.
        return random.nextBoolean() ? getRandomUInt(n) : -getRandomUInt(n);
    }

    /**
     * The share of c that a is of b: a * c / b, or 0 when b is 0. Not random.
     */
    public static int barValue(int a, int b, int c) {
        if (b == 0) {
            return 0;
        }
        // Integer division truncates, so barValue(1, 3, 100) is 33. a * c is computed in int
        // before the division.
        return a * c / b;
    }
}
