/*
 * Runs one repeating job on the shared default scheduled executor. It starts after 1000 ms and
 * then every 1000 ms hands the registrar a trigger stamped with the current time. init cancels any
 * earlier job first, so only the newest registrar is driven, and stop cancels without interrupting
 * a tick that is running.
 */
package com.renbenix.obtenix.schedule

import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.platform.schedule.ScheduleExecutorManager
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

object TimerTaskScheduler {
    private var scheduledFuture: ScheduledFuture<*>?= null
    @Synchronized
    fun init(timerTaskRegistrar: ITimerTaskRegistrar){
        stop()

        Logger.info("init schedule")

        scheduledFuture = ScheduleExecutorManager.getInstance().getDefaultExecutorService().scheduleAtFixedRate({
            // Catching every Throwable keeps the fixed-rate job alive, because a scheduled
            // executor stops later runs once a task throws.
            try {
                timerTaskRegistrar.trigger(BaseTimerTrigger(timeStamp = System.currentTimeMillis()))
            } catch (e: Throwable) {
                val errMsg = "timerHandler ex:${e.stackTraceToString()}"
                // Only the first failure is logged as an error; later ones go to debug. The flag
                // is never reset, not even by init.
                if (highFreqLogExErrorAlreadyPrint) {
                    Logger.debug(errMsg)
                } else {
                    Logger.error(errMsg)
                    highFreqLogExErrorAlreadyPrint = true
                }
                e.printStackTrace()
            }
        }, 1000, 1000, TimeUnit.MILLISECONDS)
    }

    @Synchronized
    fun stop(){
        scheduledFuture?.cancel(false)
        scheduledFuture = null
    }

    private var highFreqLogExErrorAlreadyPrint = false
}
