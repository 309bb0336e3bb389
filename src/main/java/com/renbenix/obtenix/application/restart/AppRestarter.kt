/*
 * Ends the app process, optionally scheduling a relaunch first. restartApp registers an alarm that
 * fires a launch PendingIntent after a delay, runs an optional task, and then kills only the
 * current process. exitApp starts a background thread that kills the other processes whose names
 * begin with the package name, then the current one. Both paths end in exitAppMyPidProcess, which
 * force-commits preferences through PreferenceUtil before killing the process.
 */
package com.renbenix.obtenix.application.restart

import android.app.ActivityManager
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.os.Process

import com.renbenix.obtenix.datastorage.sharedpreference.PreferenceUtil
import com.renbenix.obtenix.log.Logger

/**
 * App重启器
 */
object AppRestarter {

    /**
     * 退出程序，主要是解决重启，避免重启前无法更新sp
     */
    @JvmOverloads
    fun restartApp(
        context: Context,
        time: Long,
        taskBeforeExit: Runnable? = null,
        restartIntent: PendingIntent? = null
    ) {
        try {
            Logger.info("restart app:$time")
            //get the pendingIntent by package manager
            val pendingIntent = restartIntent
                ?: PendingIntent.getActivity(
                    context.applicationContext, 0,
                context.packageManager.getLaunchIntentForPackage(context.packageName),
                PendingIntent.FLAG_ONE_SHOT
            )
            //Set the pending intent through alarm manager to restart the application
            val mgr = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // time is a delay in milliseconds added to the current wall-clock time, so with time
            // 3000 the launch intent is scheduled about 3 s from now; RTC alarms do not wake a
            // sleeping device.
            mgr[AlarmManager.RTC, System.currentTimeMillis() + time] = pendingIntent

            // The task runs after the alarm is set, so a relaunch is already scheduled even if the
            // task throws.
            taskBeforeExit?.run()
        } catch (ex: Exception) {
            ex.printStackTrace()
        } finally {
            // This is in finally, so the process is killed even when building the intent,
            // scheduling or taskBeforeExit throws. taskBeforeExit must therefore finish its work
            // synchronously.
            exitAppSelfProcessOnly()
        }
    }

    fun exitApp(context: Context) {
        Logger.info("exitApp")
        exitAppAndKillAllAppProcess(context)
    }

    fun exitAppSelfProcessOnly() {
        Logger.info("exitAppMainProcessOnly")
        exitAppMyPidProcess()
    }

    fun exitAppAndKillAllAppProcess(context: Context) {
        Logger.info("exitAppAndKillAllAppProcess")
        // The killing runs on a new thread, so exitApp returns at once; the caller's process dies
        // when this thread reaches exitAppMyPidProcess.
        val t: Thread = object : Thread() {
            override fun run() {
                try {
                    val activityManager = context
                        .getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                    val apps = activityManager.runningAppProcesses
                    val appName = context.packageName
                    for (app in apps) {
                        Logger.debug("found process:" + app.pid + ";" + app.processName)
                        // Skips the current process, which is killed last, and any process whose
                        // name does not start with the package name. For example, with package
                        // a.b, a process named a.b:remote is killed.
                        if (app.pid == Process.myPid()
                            || app.processName == null || !app.processName.startsWith(appName)
                        ) {
                            continue
                        }
                        Logger.info("kill:" + app.pid + ";" + app.processName)
                        Process.killProcess(app.pid)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                Logger.info("kill:" + Process.myPid() + ";" + context.packageName)
                // Reached even when listing or killing other processes failed, so the current
                // process still exits.
                exitAppMyPidProcess()
            }
        }
        t.start()
    }

    private fun exitAppMyPidProcess() {
        Logger.info("exitAppMyPidProcess")
        // Preferences are committed before killProcess, because nothing after the kill can be
        // relied on to run; System.exit(0) follows in case killProcess returns.
        PreferenceUtil.getInstance().forceCommit()
        Process.killProcess(Process.myPid())
        System.exit(0)
    }

}
