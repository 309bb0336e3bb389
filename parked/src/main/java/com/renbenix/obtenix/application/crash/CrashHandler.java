/*
 * Acts as the uncaught-exception handler: it logs the throwable, restores call volume, and keeps a
 * crash count in preferences to spot rapid repeated crashes. When that count passes 10, it clears
 * local preference data and restarts through the cleaning helper. Otherwise it shows a toast on a
 * new thread and asks the restart manager for a crash restart, at most once per 1200 ms for this
 * instance. The handler that was the default when this object was built is kept so it can be
 * delegated to.
 */
package com.renbenix.obtenix.application.crash;

import android.app.Application;

import com.renbenix.obtenix.application.RestartManagerFactory;
import com.renbenix.obtenix.application.StringsValue;
import com.renbenix.obtenix.context.ApplicationContext;
import com.renbenix.obtenix.datastorage.localcache.LocalCacheSettingCleanHelper;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.publiclibrary.R;
import com.renbenix.obtenix.qmsdk.util.PreferenceUtil;
import com.renbenix.obtenix.ui.toast.ToastManager;
import com.renbenix.obtenix.webrtc.audio.CallAudioVolumeOptimizerManager;

import org.apache.commons.lang3.exception.ExceptionUtils;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    public static final String  TAG = "CrashHandler";
    /**
     * Preference keys for the time of the previous crash in milliseconds and for the running count
     * of crashes spaced at most 60 s apart.
     */
    String KEY_PREF_CRASH_LAST_TIMESTAMP = "exception_last_timestamp";
    String KEY_PREF_CRASH_TIMES = "exception_times";

    // 系统默认的UncaughtException处理类
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    /**
     * Held only in memory on this instance, unlike the crash count, which is persisted in
     * preferences.
     */
    private long lastCrashRestartTime = 0;

    public CrashHandler() {
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Logger.error("uncaughtException:" + (ex != null ? ex.getMessage(): "null"));
        // Runs before the null check, so volume is restored even when the throwable is null.
        CallAudioVolumeOptimizerManager.getInstance().recoverCallVolumeIfExceptionHappened();

        if (ex != null) {
            Logger.error("cause:" + ExceptionUtils.getRootCauseMessage(ex));
            Logger.error("trace:" + ExceptionUtils.getStackTrace(ex));

            ex.printStackTrace();
        }

        // 1分钟内连续崩溃超过10次时清理本地缓存并重启
        Application application = getApplication();
        // Without an application the crash count is neither read nor updated, and handling goes
        // straight to the restart logic.
        if (application != null) {
            boolean needCleanCache = false;
            long crashLastTimestamp = PreferenceUtil.getInstance().getLong(KEY_PREF_CRASH_LAST_TIMESTAMP, 0);
            int crashTimes = (int) PreferenceUtil.getInstance().getLong(KEY_PREF_CRASH_TIMES, 0);
            long curMs = System.currentTimeMillis();
            // The window is measured from the previous crash only: crashes every 50 s keep
            // incrementing the count, while a 61 s gap resets it to 1.
            if (curMs - crashLastTimestamp > 60 * 1000) {
                crashTimes = 1;
            }
            else {
                ++crashTimes;
            }
            Logger.error("crash stats:" + crashTimes + ";" + curMs);

            // The eleventh crash in such a chain trips this, and the count is stored as 0 so the
            // next chain starts fresh.
            if (crashTimes > 10) {
                needCleanCache = true;
                crashTimes = 0;
            }

            PreferenceUtil.getInstance().setLong(KEY_PREF_CRASH_LAST_TIMESTAMP, curMs);
            PreferenceUtil.getInstance().setLong(KEY_PREF_CRASH_TIMES, crashTimes);

            if (needCleanCache) {
                Logger.info("auto clean cache");

                LocalCacheSettingCleanHelper helper = new LocalCacheSettingCleanHelper();
                helper.cleanLocalPreferencesDataAndRestart();
                // Returning here skips the toast, the crash restart and the default handler.
                return;
            }
        }

        // handleException returns true on every path, so this condition is false and control
        // reaches the restart branch.
        if (!handleException(ex) && mDefaultHandler != null) {
            // 如果用户没有处理则让系统默认的异常处理器来处理
            mDefaultHandler.uncaughtException(thread, ex);
        }
        else {
            // Debounces restarts: a second crash 500 ms after the last crashRestart call only logs
            // and returns.
            if ((System.currentTimeMillis() - lastCrashRestartTime) < 1200) {
                Logger.info("already crash restart, wait");
                return;
            }

            RestartManagerFactory.getRestartManager().crashRestart();
            lastCrashRestartTime = System.currentTimeMillis();
            return;
        }
    }

    /**
     * Returns true for null without showing a toast; otherwise it starts a background thread to
     * show the exception toast and returns true without waiting for it.
     */
    private boolean handleException(final Throwable ex) {
        if (ex == null) {
            Logger.error("uncaughtException ex:" + ex);
            return true;
        }

        // 使用Toast来显示异常信息
        new Thread() {
            @Override
            public void run() {
                try {
                    ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.exception_toast));
                    Logger.error("EXCEPTION!!!RESTART!!!");
                } catch (Exception e) {
                    try {
                        Logger.error("again:" + e.getMessage());
                    }
                    catch (Exception e2) {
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
