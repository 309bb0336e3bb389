/*
 * Uncaught-exception handler that writes a crash's root cause, message and stack frames to the app
 * Logger. handleException returns true on every path here, so the previous default handler runs
 * only when a subclass override returns false.
 */
package com.renbenix.obtenix.application.crash;

import com.renbenix.obtenix.log.Logger;

import org.apache.commons.lang3.exception.ExceptionUtils;

public class SimpleLogCrashHandler implements Thread.UncaughtExceptionHandler {
    public static final String TAG = "SimpleLogCrashHandler";
    /**
     * Captured when the instance is built, so if this handler is installed as the default
     * afterwards, the field still holds the earlier handler, not itself.
     */
    protected Thread.UncaughtExceptionHandler mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        if(!handleException(ex)) {
            if (mDefaultHandler != null) {
                mDefaultHandler.uncaughtException(thread, ex);
            }
        }
    }

    /**
     * to handle the exception
     * @param ex
     * @return if catch the exception
     */
    protected boolean handleException(Throwable ex) {
        if(ex == null) {
            Logger.error("uncaughtException ex:" + ex);
            return true;
        }

        String causeMsg = ExceptionUtils.getRootCauseMessage(ex);
        Logger.error("cause:" + causeMsg);

        Logger.error("handleException:" + ex.getMessage());
        ex.printStackTrace();
        StackTraceElement[] stackTraceElements = ex.getStackTrace();
        for(StackTraceElement stackTraceElement : stackTraceElements) {
            Logger.error(stackTraceElement.toString());
        }

        // Only the direct cause's frames are logged, not its message or deeper causes; without a
        // cause, the full stack trace text is logged as well.
        Throwable cause = ex.getCause();
        if(cause != null) {
            stackTraceElements = cause.getStackTrace();
            for(StackTraceElement stackTraceElement : stackTraceElements) {
                Logger.error(stackTraceElement.toString());
            }
        } else {
            Logger.error(ExceptionUtils.getStackTrace(ex));
        }

        return true;
    }
}
