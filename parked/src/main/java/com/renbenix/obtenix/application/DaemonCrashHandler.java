/*
 * Logs an uncaught throwable's message and stack frames, plus its cause's frames when present,
 * without showing anything or restarting. handleException returns true on every path, so the saved
 * default handler is never reached and the crash is not passed on.
 */
package com.renbenix.obtenix.application;

import android.util.Log;

import com.renbenix.obtenix.log.Logger;

import java.lang.Thread.UncaughtExceptionHandler;

public class DaemonCrashHandler implements UncaughtExceptionHandler {

	public static final String TAG = "DaemonCrashHandler";

	// 系统默认的UncaughtException处理类
	private UncaughtExceptionHandler mDefaultHandler;

	public DaemonCrashHandler() {
		// 获取系统默认的UncaughtException处理器
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	/**
	 * 当UncaughtException发生时会转入该函数来处理
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		if (!handleException(ex) && mDefaultHandler != null) {
			// 如果自定义的没有处理则让系统默认的异常处理器来处理
			mDefaultHandler.uncaughtException(thread, ex);
		} 
	}

	/**
	 * 自定义错误处理,收集错误信息.
	 * 
	 * @return true:如果处理了该异常信息;否则返回false.
	 */
	private boolean handleException(final Throwable ex) {
		// A null throwable is logged and treated as handled.
		if (ex == null) {
			Logger.error("uncaughtException ex:" + ex);
			return true;
		}
		Log.w("uncaughtException", "详细信息：");
		Logger.error("handleException:" + ex.getMessage());
		ex.printStackTrace();
		StackTraceElement[] list = ex.getStackTrace();
		for (StackTraceElement element : list) {
			Logger.error(element.toString());
		}

		// With a cause, only the cause's frames are added; otherwise the full stack string is
		// logged.
		Throwable throwable = ex.getCause();
		if(throwable != null){

			list = throwable.getStackTrace();
			for (StackTraceElement element : list) {
				Logger.error(element.toString());
			}
		}else{
			Logger.error(Log.getStackTraceString(ex));
		}
		return true;
	}

}
