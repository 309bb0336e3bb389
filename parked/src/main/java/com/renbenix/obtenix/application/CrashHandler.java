/*
 * Tracks early crashes of a new plugin in preferences, logs the throwable's stack frames, shows a
 * toast and asks the restart manager to restart. uncaughtException first updates the preference
 * counters, but only when the application is available. It then calls handleException, whose
 * result chooses between the saved default handler and crashRestart. The static
 * isApplicationBroughtToBackground helper is separate from the crash path.
 */
package com.renbenix.obtenix.application;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.util.Log;

import com.renbenix.obtenix.config.GlobalMapContainer;
import com.renbenix.obtenix.context.ApplicationContext;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.publiclibrary.R;
import com.renbenix.obtenix.qmsdk.util.PreferenceUtil;
import com.renbenix.obtenix.ui.toast.ToastManager;

import java.lang.Thread.UncaughtExceptionHandler;
import java.util.List;

public class CrashHandler implements UncaughtExceptionHandler {

	public static final String TAG = "CrashHandler";

	// 系统默认的UncaughtException处理类
	private UncaughtExceptionHandler mDefaultHandler;

	public CrashHandler() {
		// 获取系统默认的UncaughtException处理器
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	/**
	 * 当UncaughtException发生时会转入该函数来处理
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {


		if(getApplication() != null) {
			// Crash bookkeeping happens only when the is_new_plugin flag is set; otherwise only a
			// log line is written.
			if (PreferenceUtil.getInstance().getBoolean("is_new_plugin", false)) {
				long tmp = System.currentTimeMillis();

				// Only crashes within ten minutes (600000 ms) of the recorded start time count: a
				// crash at 540000 ms qualifies, one at 660000 ms does not.
				if (tmp - ApplicationContext.getStartTime() < 10 * 60 * 1000) {
					PreferenceUtil.getInstance().setBoolean("exception_in_10m", true);
					Logger.error("exception_in_10m true");
					PreferenceUtil.getInstance().setString("plugin_ver", "");

					// The counter is stored as a string, so a non-numeric stored value makes
					// parseInt throw out of this handler.
					int times = Integer.parseInt(PreferenceUtil.getInstance().getString("exception_times", "0"));
					times ++;


					// A stored count of 3 becomes 4, so the current plugin_verion is saved as
					// exception_plugin_ver and the counter restarts at 0; lower counts are written
					// back.
					if(times > 3){
						Logger.error("exception_plugin_ver:" + GlobalMapContainer.getInstance().getGlobalMap().get("plugin_verion").toString());
						PreferenceUtil.getInstance().setString("exception_plugin_ver",
								GlobalMapContainer.getInstance().getGlobalMap().get("plugin_verion").toString());
						PreferenceUtil.getInstance().setString("exception_times", "0");

					}else{
						PreferenceUtil.getInstance().setString("exception_times", Integer.toString(times));
					}
				}
			}else{
				Logger.error("exception but not new plugin");
			}
		}
        // handleException returns true on every path, so control always goes to crashRestart
        // rather than the saved default handler.
        if (!handleException(ex) && mDefaultHandler != null) {
			// 如果自定义的没有处理则让系统默认的异常处理器来处理
			mDefaultHandler.uncaughtException(thread, ex);
		} else {
			RestartManagerFactory.getRestartManager().crashRestart();
		}
	}

	/**
	 * 自定义错误处理,收集错误信息.
	 * 
	 * @return true:如果处理了该异常信息;否则返回false.
	 */
	private boolean handleException(final Throwable ex) {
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

		// When a cause exists only its frames are added; otherwise the full stack string is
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

		// The toast runs on a separate thread; its exceptions are logged, and a failure while
		// logging is swallowed.
		new Thread() {
			@Override
			public void run() {
				try{
					ToastManager.showApplicationToast(getApplication().getString(R.string.exception_toast), getApplication());
					Logger.error("EXCEPTION!!!RESTART!!!");
				} catch (Exception e) {
					try{
						Logger.error("handleException again:" + (e == null ? "null" : e.getMessage()));
					} catch(Exception e1){

					}
                }
			}
		}.start();
	

		return true;
	}

	/**
	 * Returns true when the top activity of the most recent task belongs to another package, and
	 * false when no task is reported.
	 */
	public static boolean isApplicationBroughtToBackground(final Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (!tasks.isEmpty()) {
			ComponentName topActivity = tasks.get(0).topActivity;
			if (!topActivity.getPackageName().equals(context.getPackageName())) {
				return true;
			}
		}
		return false;
	}
	private Application getApplication() {
		return ApplicationContext.getApplication();
	}
}
