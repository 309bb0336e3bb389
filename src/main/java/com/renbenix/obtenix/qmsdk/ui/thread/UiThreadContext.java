/*
 * Runs a task on the Android main thread. If the caller is already on that thread, the task runs
 * at once. Otherwise it is posted to the main looper's queue. Either way the task is wrapped in
 * ExceptionSafeRunner.
 */
package com.renbenix.obtenix.qmsdk.ui.thread;

import android.os.Handler;
import android.os.Looper;

import com.renbenix.obtenix.platform.exception.ExceptionSafeRunner;

/**
 * <p>
 *     UI线程切换工具类
 *     <br><br>
 *     <strong>Api:</strong>
 *     <br>
 *     <br>  com.renbenix.obtenix.qmsdk.ui.thread.UiThreadContext#runOnUiThread 在Android主线程中执行代码
 * </p>
 */
public class UiThreadContext {

    /**
     * 在Android主线程中执行代码
     * @param runnable 在主线程中执行的代码
     */
    public static void runOnUiThread(Runnable runnable){
        Thread mainThread = Looper.getMainLooper().getThread();
        Thread currentThread = Thread.currentThread();
        if (mainThread == currentThread){
            new ExceptionSafeRunner().run(runnable);
            return;
        }
        // A new Handler is created for each call. On this path the method returns before the task
        // runs, so callers off the main thread cannot assume it has finished.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> new ExceptionSafeRunner().run(runnable));
    }

}
