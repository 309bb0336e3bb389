/*
 * Fans out each timer tick to the registered tasks. A trigger is dropped when its timestamp is
 * zero, when it is more than one second old, or when the privacy agreement is not done yet.
 * Otherwise each task's counter is increased in list order.
 */
package com.renbenix.obtenix.phone.schedule

import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.phone.firstuse.FirstUseGuideStorage
import com.renbenix.obtenix.schedule.ITimerTask
import com.renbenix.obtenix.schedule.ITimerTaskRegistrar
import com.renbenix.obtenix.schedule.ITimerTrigger
import com.renbenix.obtenix.schedule.timertask.HaServerRecoverTask

object TimerTaskRegistrar : ITimerTaskRegistrar {

    /**
     * Set by the first task failure so that later failures log at debug instead of error; it is
     * never cleared.
     */
    private var highFreqLogExErrorAlreadyPrint = false

    private val timerTaskList: List<ITimerTask> = listOf(
        HaServerRecoverTask(),

    )

    override fun trigger(trigger: ITimerTrigger) {
        if (trigger.timeStamp == 0L) {
            Logger.info("handleMessage:msg or time empty")
            return
        }

        // Stale ticks are discarded, not replayed: a trigger stamped 1500 ms ago is dropped, and
        // one stamped 800 ms ago runs.
        if (System.currentTimeMillis() - trigger.timeStamp > 1000) {
            Logger.error("timer trigger too busy")
            return
        }

        if (!FirstUseGuideStorage.isPrivacyAgreementDone()) {
            Logger.debug("privacy not done, skip schedule trigger")
            return
        }

        timerTaskList.forEach { task ->
            try {
                task.increaseTimerCount()
            } catch (ex: Throwable) {
                val log = "timer task ex:${ex.message}"
                if (highFreqLogExErrorAlreadyPrint) {
                    Logger.debug(log)
                } else {
                    Logger.error(log)
                    highFreqLogExErrorAlreadyPrint = true
                }
                ex.printStackTrace()
            }
        }
    }
}
