/*
 * Holds the process-wide Application, a main-looper Handler and an optional activity class, all
 * set by init, which must run before any getter, runOnUiThread or getStringByResourceId, or the
 * lateinit fields throw. runOnUiThread runs the action directly when already on the main thread
 * and otherwise posts it to the handler; either way a thrown error is logged through LoggerContext
 * instead of propagating.
 */
package com.renbenix.obtenix.kmp.app.android.context

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.renbenix.obtenix.kmp.client.common.log.LoggerContext
import kotlin.jvm.JvmStatic

object ApplicationContext {
    const val LAZY_INIT_DELAY_TIME_PERIOD = 3000
    const val isEnableLeakAnalysis = false
    const val SUB_DIR_LOG_FILE = "logfile"

    private lateinit var _application: Application

    // Kotlin callers read these as properties or call getApplication()/getContext(); Java
    // callers call the functions.
    @get:JvmName("applicationValue")
    val application: Application
        get() = _application
    @get:JvmName("contextValue")
    val context: Context
        get() = _application
    @JvmStatic
    fun getApplication(): Application = _application
    @JvmStatic
    fun getContext(): Context = _application
    @JvmStatic
    lateinit var mainThreadHandler: Handler
        private set
    @JvmStatic
    var notificationActivityClass: Class<out Activity?>? = null
        private set
    @JvmStatic
    var startTime: Long = 0

    fun init(application: Application, activityClass: Class<out Activity?>?) {
        this._application = application
        this.notificationActivityClass = activityClass
        // The callback returns false, so messages fall through to the handler's normal handling.
        this.mainThreadHandler = Handler(Looper.getMainLooper()) { msg -> false }
    }

    @JvmStatic
    fun runOnUiThread(action: Runnable) {
        if (Looper.getMainLooper().thread == Thread.currentThread()) {
            try {
                action.run()
            } catch (e: Throwable) {
                LoggerContext.logger?.error(e.stackTraceToString())
            }
        } else {
            // A posted action runs later, so the caller returns before it executes.
            mainThreadHandler.post(Runnable {
                try {
                    action.run()
                } catch (lightning: Throwable) {
                    LoggerContext.logger?.error(lightning.stackTraceToString())
                }
            })
        }
    }

    /**
     * Same value as notificationActivityClass, null until init passes a class.
     */
    @JvmStatic
    val defaultActivityClassToOpen: Class<*>?
        get() = notificationActivityClass

    @JvmStatic
    fun getStringByResourceId(resId: Int): String {
        return _application.getString(resId)
    }
}
