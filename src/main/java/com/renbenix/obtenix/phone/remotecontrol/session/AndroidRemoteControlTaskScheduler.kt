/*
 * Runs the controller's timers on the Android main thread: each task is posted to the handler with
 * a delay, and nowMs reads elapsedRealtime, which keeps counting during deep sleep.
 */
package com.renbenix.obtenix.phone.remotecontrol.session

import android.os.Handler
import android.os.Looper
import android.os.SystemClock

/**
 * Android 主线程调度器，状态机逻辑不直接依赖 Handler。
 */
class AndroidRemoteControlTaskScheduler(
    private val handler: Handler = Handler(Looper.getMainLooper()),
) : RemoteControlTaskScheduler {
    override val nowMs: Long
        get() = SystemClock.elapsedRealtime()

    override fun schedule(
        delayMs: Long,
        task: () -> Unit,
    ): RemoteControlScheduledTask {
        // A fresh Runnable per call lets cancel remove only this task.
        val runnable = Runnable(task)
        handler.postDelayed(runnable, delayMs)
        return object : RemoteControlScheduledTask {
            override fun cancel() {
                handler.removeCallbacks(runnable)
            }
        }
    }
}
