/*
 * Treats the clock as synced when a millisecond timestamp is strictly after a fixed cutoff; the
 * no-argument form checks the current time.
 */
package com.renbenix.obtenix.datetime.display;

public class TimeSyncChecker {
    public static final long CONSTANT_TIME = 1722441601000L;

    public static boolean isSynced() {
        return isSynced(System.currentTimeMillis());
    }

    public static boolean isSynced(long timestamp) {
        return timestamp > CONSTANT_TIME;
    }
}
