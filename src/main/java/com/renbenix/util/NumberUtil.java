package com.renbenix.util;

/**
 * Switch settings travel as numbers: 1 for on, 0 for off.
 */
public class NumberUtil {

    public static int booleanToNumber(boolean value) {
        return value ? 1 : 0;
    }

    /**
     * Any value other than 0 counts as on.
     */
    public static boolean numberToBoolean(int value) {
        return value != 0;
    }
}
