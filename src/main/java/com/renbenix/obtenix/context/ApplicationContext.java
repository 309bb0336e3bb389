/*
 * Holds process-wide static state: the Application, a handler bound to the main looper, a default
 * activity class and a start time. init stores the first three, and the getters return null until
 * it has run. runOnUiThread sends work through ExceptionSafeRunner, running it directly on the
 * main thread or posting it there through the shared handler.
 */
package com.renbenix.obtenix.context;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.renbenix.obtenix.platform.exception.ExceptionSafeRunner;

public class ApplicationContext {
    public static final String SUB_DIR_LOG_FILE = "logfile";

    private static Application sApplication;
    private static Handler mainThreadHandler;

    private static Class<? extends Activity> defaultActivityClassToOpen;
    private static long startTime;
    private static boolean isEnableLeakAnalysis;

    public static final int LAZY_INIT_DELAY_TIME_PERIOD = 3000;


    /**
     * Must be called before runOnUiThread is used off the main thread, since that path posts to
     * mainThreadHandler, which is null until it is set here.
     */
    public static void init(Application app, Class<? extends Activity> defaultActivityClass) {
        sApplication = app;
        defaultActivityClassToOpen = defaultActivityClass;
        mainThreadHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Returning false leaves messages to the Handler's own handling; posted Runnables
                // are run by the Handler whatever this callback returns.
                return false;
            }
        });
    }

    public static void runOnUiThread(final Runnable runnable) {
        // Already on the main thread, so the runnable runs synchronously and finishes before this
        // method returns, instead of being queued.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            new ExceptionSafeRunner().run(runnable);
        } else {
            mainThreadHandler.post(
                    () -> new ExceptionSafeRunner().run(runnable)
            );
        }
    }

    public static String getStringByResourceId(int resourceId) {
        return getApplication().getString(resourceId);
    }

    public static Application getApplication() {
        return sApplication;
    }

    public static Context getContext() {
        return sApplication;
    }

    public static Class<?> getDefaultActivityClassToOpen() {
        return defaultActivityClassToOpen;
    }

    public static Handler getMainThreadHandler() {
        return mainThreadHandler;
    }

    public static Class<? extends Activity> getNotificationActivityClass() {
        return defaultActivityClassToOpen;
    }

    public static long getStartTime() {
        return startTime;
    }

    public static boolean isEnableLeakAnalysis() {
        return isEnableLeakAnalysis;
    }

    public static void setStartTime(long startTime) {
        ApplicationContext.startTime = startTime;
    }


}
