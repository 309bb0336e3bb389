/*
 * Defines the valid range for the auto-answer delay stored under autoanswernum: 1 to 15, with both
 * ends inclusive. Any value outside that range is replaced with 3.
 */
package com.renbenix.obtenix.datastorage.sharedpreference;

public final class AutoAnswerSecondsPolicy {
    public static final String KEY = "autoanswernum";
    public static final int MIN_SECONDS = 1;
    public static final int MAX_SECONDS = 15;
    public static final int FALLBACK_SECONDS = 3;

    private AutoAnswerSecondsPolicy() {
    }

    public static int sanitize(int rawSeconds) {
        // Example: 15 is kept as 15, while 0 or 16 becomes 3.
        return isValid(rawSeconds) ? rawSeconds : FALLBACK_SECONDS;
    }

    public static boolean isValid(int rawSeconds) {
        return rawSeconds >= MIN_SECONDS && rawSeconds <= MAX_SECONDS;
    }
}
