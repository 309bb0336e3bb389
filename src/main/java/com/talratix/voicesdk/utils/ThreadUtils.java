package com.talratix.voicesdk.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread: binder callbacks arrive on binder threads and are posted here.
 */
public class ThreadUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        MAIN.postDelayed(runnable, delayMillis);
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
