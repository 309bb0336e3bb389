/*
 * Logs an exit marker and stops the log writer before asking AppRestarter.exitApp to kill the
 * app's processes, so that logging is stopped before the process dies.
 */
package com.renbenix.obtenix.application.restart

import android.content.Context

import com.renbenix.obtenix.log.Logger

/**
 *集中处理程序重启的工具类
 */
object AppRestartHelper {

    /**
     * 进程退出之前，flush日志，否则上个进程的日志会丢掉
     */
    fun flushLogAndExitApp(context: Context){
        Logger.info("exit")
        Logger.stopLogWriter()

        AppRestarter.exitApp(context)
    }
}
