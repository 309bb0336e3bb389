/*
 * Handles uncaught exceptions. It logs the failure, records the exit, restores call volume and
 * flushes logs, then counts crashes in preferences. When more than 10 crashes follow one another,
 * each within 60 s of the previous one, local preferences are cleaned and the app restarted.
 * Otherwise a toast is shown from a helper thread and the restart manager is asked to restart, at
 * most once per 1.2 s. handleException returns true on both of its paths, so control goes on to
 * the restart rather than to the saved default handler.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.application.crash;

import android.app.Application;

import com.renbenix.obtenix.application.RestartManagerFactory;
import com.renbenix.obtenix.application.StringsValue;
import com.renbenix.obtenix.client.bothdeviceandphone.webrtc.audio.CallAudioVolumeOptimizerManager;
import com.renbenix.obtenix.datastorage.localcache.LocalCacheSettingCleanHelper;
import com.renbenix.obtenix.datastorage.sharedpreference.PreferenceUtil;
import com.renbenix.obtenix.keepalive.ProcessRestartDiagnostics;
import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.publiclibrary.R;
import com.renbenix.obtenix.ui.toast.ToastManager;

import org.apache.commons.lang3.exception.ExceptionUtils;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public static final String TAG = "CrashHandler";
    String KEY_PREF_CRASH_LAST_TIMESTAMP = "exception_last_timestamp";
    String KEY_PREF_CRASH_TIMES = "exception_times";
    /**
     * Default handler in place when this object was built; it is called only when handleException
     * reports the exception as not handled.
     */
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    /**
     * Per-instance time of the last restart request; it is 0 at first, so the first crash passes
     * the 1200 ms check.
     */
    private long lastCrashRestartTime = 0;

    public CrashHandler() {
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        Logger.error("uncaughtException:" + ((e != null) ? e.getMessage() : "null"));
        if (getApplication() != null) {
            ProcessRestartDiagnostics.markExit(getApplication(), "java_crash", "CrashHandler", true, true);
        }
        CallAudioVolumeOptimizerManager.getInstance().recoverCallVolumeIfExceptionHappened();
        if (e != null) {
            Logger.error("cause:" + ExceptionUtils.getRootCauseMessage(e));
            Logger.error("trace:" + ExceptionUtils.getStackTrace(e));
            e.printStackTrace();
        }
        // Flushed before the counting and restart steps below, so buffered lines are written out
        // first.
        Logger.INSTANCE.flushLogWriter();

        boolean cleanSettingsAndRestart = false;

        if (getApplication() != null) {
            long exceptionLastTs = PreferenceUtil.getInstance().getLong(KEY_PREF_CRASH_LAST_TIMESTAMP, 0);
            long exceptionTimes = PreferenceUtil.getInstance().getLong(KEY_PREF_CRASH_TIMES, 0);

            long now = System.currentTimeMillis();

            // Example: stored count 4, last crash at 1,000,000 ms. A crash at 1,030,000 ms (gap
            // 30,000 ≤ 60,000) makes it 5, while one at 1,070,000 ms starts the count again at 1.
            exceptionTimes = (now - exceptionLastTs) <= 60000 ? exceptionTimes + 1 : 1;
            Logger.error("crash stats:" + exceptionTimes + ";" + now);

            // The 11th crash in such a chain triggers the cleanup. The count is then stored as 0,
            // so the next crash within 60 s makes it 1.
            if (exceptionTimes > 10) {
                cleanSettingsAndRestart = true;
                exceptionTimes = 0;
            }

            PreferenceUtil.getInstance().setLong(KEY_PREF_CRASH_LAST_TIMESTAMP, now);
            PreferenceUtil.getInstance().setLong(KEY_PREF_CRASH_TIMES, exceptionTimes);

            if (cleanSettingsAndRestart) {
                Logger.info("auto clean cache");
                new LocalCacheSettingCleanHelper().cleanLocalPreferencesDataAndRestart();
                // Returns without the toast, the restart request or the default handler.
                return;
            }
        }

        boolean handled = handleException(e);

        if (!handled && mDefaultHandler != null) {
            //如果用户没有处理则让系统默认的异常处理器来处理
            mDefaultHandler.uncaughtException(t, e);
            return;
        }

        // If this instance requested a restart less than 1200 ms ago, a further uncaught exception
        // returns without requesting another.
        if ((System.currentTimeMillis() - lastCrashRestartTime) < 1200) {
            Logger.info("already crash restart, wait");
            return;
        }

        RestartManagerFactory.getRestartManager().crashRestart();

        lastCrashRestartTime = System.currentTimeMillis();
    }

    private boolean handleException(Throwable ex) {
        if (ex == null) {
            Logger.error("uncaughtException ex:" + ex);
            return true;
        }
        // The toast runs on a new thread, so this thread goes straight on to the restart.
        // Exceptions inside it are caught, and one thrown while logging them is swallowed, so it
        // does not escape the helper thread.
        new Thread() {
            @Override
            public void run() {
                try {
                    ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.exception_toast));
                    Logger.error("EXCEPTION!!!RESTART!!!");
                } catch (Exception e) {
                    try {
                        Logger.error("again:" + e.getMessage());
                    } catch (Exception ee) {
                    }
                }
            }
        }.start();
        return true;
    }

    private Application getApplication() {
        return ApplicationContext.getApplication();
    }
}
