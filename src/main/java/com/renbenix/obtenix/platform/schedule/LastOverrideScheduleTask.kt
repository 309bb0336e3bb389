/*
 * Runs only the latest of a series of delayed tasks. Each scheduling takes a new id from a
 * LastOverrideId, cancels the previous coroutine job and launches a new one on the shared default
 * scope. That job runs its task after the delay only if its id is still valid.
 * invalidateScheduleTask cancels the pending job and invalidates the id. The public methods are
 * synchronized on the instance, so scheduling and invalidation do not interleave.
 */
package com.renbenix.obtenix.platform.schedule

import com.renbenix.obtenix.kmp.client.common.eventhelper.LastOverrideId
import com.renbenix.obtenix.kmp.client.common.log.ILogger
import com.renbenix.obtenix.platform.log.LoggerFactory
import com.renbenix.obtenix.platform.thread.ThreadPoolExecutorManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LastOverrideScheduleTask(task: Runnable? = null) {
    /**
     * Used by the single-argument overload; if it is null, the scheduled job runs nothing.
     */
    private var initTask: Runnable? = task
    private var lastSchedule: Job? = null
    var logger: ILogger = LoggerFactory.getLogger()
    private val scheduleLastOverrideId: LastOverrideId = LastOverrideId()

    /**
     * The counter's current id, read by callers for logging.
     */
    val scheduleLastTaskId: Int
        get() = scheduleLastOverrideId.id

    @Synchronized
    fun triggerScheduleTaskDelayed(delayMillis: Long): Int {
        return triggerScheduleTaskDelayed(delayMillis, initTask)
    }

    @Synchronized
    fun triggerScheduleTaskDelayed(
        delayMillis: Long,
        taskIn: Runnable?
    ): Int {
        val newTaskId: Int = scheduleLastOverrideId.nextId()
        cancelTaskScheduleIfExist()

        val coroutineScope = ThreadPoolExecutorManager.defaultScope
        lastSchedule = coroutineScope.launch {
            delay(delayMillis)
            // only the most recently scheduled task is still valid and runs
            val canDoNow: Boolean = scheduleLastOverrideId.isValid(newTaskId)
            logger.debug("scheduleTask id:" + scheduleLastOverrideId.id + "," + newTaskId)
            if (canDoNow) {
                logger.debug("run task:" + newTaskId)
                taskIn?.run()
            }
        }
        return newTaskId
    }

    @Synchronized
    fun invalidateScheduleTask() {
        cancelTaskScheduleIfExist()
        scheduleLastOverrideId.invalidateId()
    }

    /**
     * A job cancelled during its delay stops there; the id check after the delay covers a job that
     * was already past it.
     */
    private fun cancelTaskScheduleIfExist() {
        if (lastSchedule != null) {
            lastSchedule!!.cancel()
        }
    }

    private abstract inner class LastOverrideTaskWrapper(var taskId: Int) : Runnable
}
