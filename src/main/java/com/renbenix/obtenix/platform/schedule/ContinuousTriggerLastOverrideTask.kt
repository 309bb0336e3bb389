/*
 * Runs a target action either at once or, when the checker reports this trigger as part of a
 * continuous run, defers it through a LastOverrideScheduleTask, where a new deferred call replaces
 * any pending one. Each triggerUnderControl call stores its action as the shared target, so a
 * deferred run executes whichever action was set last. recordActionRunOutOfControl lets callers
 * report a run done elsewhere: it cancels the pending run and feeds that time to the checker.
 */
package com.renbenix.obtenix.platform.schedule

import com.renbenix.obtenix.platform.eventhelper.ContinuousTriggerChecker

class ContinuousTriggerLastOverrideTask(
    continuousTriggerDurationThresh: Long = DEFAULT_CONTINUOUS_TRIGGER_MAX_DURATION_THRESH,
    val continuousTriggerCheckThresh: Long = DEFAULT_CONTINUOUS_TRIGGER_CHECK_THRESH
) {
    private val refreshContactDisplayLastOverrideScheduleTask: LastOverrideScheduleTask =
            LastOverrideScheduleTask()

    /**
     * Built with 2 and the duration threshold, it decides for each trigger whether it counts as
     * continuous.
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

    @JvmOverloads
    fun triggerUnderControl(action: Runnable? = this.triggerTargetAction) {
        setTriggerTargetAction(action)
        if (!continuousTriggerChecker.checkWhetherContinuousTriggerForThisTrigger()) {
            // Drops any pending deferred run, so the action does not run a second time after this
            // immediate run.
            refreshContactDisplayLastOverrideScheduleTask.invalidateScheduleTask()
            runTargetAction()
        } else {
            // continuous triggers: only the last one scheduled runs, after the check delay
            refreshContactDisplayLastOverrideScheduleTask.triggerScheduleTaskDelayed(
                continuousTriggerCheckThresh
            ) {
                // Restamps the checker with the deferred run's time, so the next trigger is
                // checked against it.
                continuousTriggerChecker.setLastTriggerTime(System.currentTimeMillis())
                runTargetAction()
            }
        }
    }

    protected fun runTargetAction() {
        lastActionRunTimestamp = System.currentTimeMillis()
        if (triggerTargetAction != null) {
            triggerTargetAction!!.run()
        }
    }

    companion object {
        /**
         * The defaults are a 3000 ms duration threshold and a 1000 ms deferral delay.
         */
        private const val DEFAULT_CONTINUOUS_TRIGGER_MAX_DURATION_THRESH = (3 * 1000).toLong()
        private const val DEFAULT_CONTINUOUS_TRIGGER_CHECK_THRESH = (1 * 1000).toLong()
    }
}
