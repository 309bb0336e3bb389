/*
 * Throttles a target action: a trigger the checker does not treat as continuous runs at once, and
 * any other trigger is deferred until the throttle window since the last run has passed. Deferred
 * runs go through a LastOverrideScheduleTask, so a later trigger replaces the pending one and only
 * the newest one runs. triggerUnderControl is synchronized, so storing the target and computing
 * the delay happen under one lock, but the deferred run later executes on the coroutine scope
 * outside that lock.
 */
package com.renbenix.obtenix.platform.schedule

import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.platform.eventhelper.ContinuousTriggerChecker

class ContinuousTriggerThrottleTask(val continuousTriggerDurationThresh: Long) {
    private val refreshContactDisplayLastOverrideScheduleTask: LastOverrideScheduleTask =
            LastOverrideScheduleTask()

    /**
     * The same duration threshold drives both this checker and the delay computed below.
     */
    val continuousTriggerChecker: ContinuousTriggerChecker =
            ContinuousTriggerChecker(2, continuousTriggerDurationThresh)
    private var lastActionRunTimestamp: Long = 0

    private var triggerTargetAction: Runnable? = null

    fun setTriggerTargetAction(triggerTargetAction: Runnable?) {
        this.triggerTargetAction = triggerTargetAction
    }

    fun recordActionRunOutOfControl() {
        refreshContactDisplayLastOverrideScheduleTask.invalidateScheduleTask()
        continuousTriggerChecker.setLastTriggerTime(System.currentTimeMillis())
    }

    @Synchronized
    fun triggerUnderControl(logTag: String = "", action: Runnable? = this.triggerTargetAction) {
        setTriggerTargetAction(action)
        if (!continuousTriggerChecker.checkWhetherContinuousTriggerForThisTrigger()) {
            //cancel existing
            refreshContactDisplayLastOverrideScheduleTask.invalidateScheduleTask()
            runTargetAction()
        } else {
            // wait out the rest of the throttle window since the last run, at least 100 ms
            val delayTime: Long = java.lang.Math.max(
                continuousTriggerDurationThresh - (System.currentTimeMillis() - lastActionRunTimestamp),
                100L
            )
            // The id is read before the new task is scheduled, so this logs the id of the task
            // being replaced.
            Logger.info(
                logTag + ", delay " + delayTime + " after task: " + refreshContactDisplayLastOverrideScheduleTask.scheduleLastTaskId
            )
            refreshContactDisplayLastOverrideScheduleTask.triggerScheduleTaskDelayed(delayTime
            ) {
                // Reached only if this task was still the newest one when its delay ended.
                Logger.info(
                    logTag + ", do task: " + refreshContactDisplayLastOverrideScheduleTask.scheduleLastTaskId
                )
                continuousTriggerChecker.setLastTriggerTime(System.currentTimeMillis())
                runTargetAction()
            }
        }
    }

    protected fun runTargetAction() {
        // Set on every run, whether immediate or deferred, and used as the reference point for the
        // delay above.
        lastActionRunTimestamp = System.currentTimeMillis()
        if (triggerTargetAction != null) {
            triggerTargetAction!!.run()
        }
    }
}
