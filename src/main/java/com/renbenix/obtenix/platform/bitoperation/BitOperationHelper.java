/*
 * Static helpers that test, set and clear mask bits in an int flag word.
 */
package com.renbenix.obtenix.platform.bitoperation;

public class BitOperationHelper {

    /**
     * True if any bit of value is set in flag, e.g. flag 0b0101 with value 0b0110 gives true.
     */
    public static boolean isBitSet(int flag, int value) {
        boolean isSet = false;
        if ((flag & value) != 0) {
            isSet = true;
        }
        return isSet;
    }

    public static int resetBit(int flag, int target) {
        return flag & (~target);
    }

    public static int setBit(int flag, int target) {
        return flag | target;
    }
}
