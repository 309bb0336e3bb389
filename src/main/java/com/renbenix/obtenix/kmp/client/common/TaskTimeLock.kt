/*
 * Tracks one task's start and end times in epoch milliseconds, so callers can tell whether a task
 * is running and whether it has run past a threshold. A task counts as processing while the start
 * time is later than the end time. It counts as waiting too long once the time since its start
 * reaches the threshold. The check and set methods lock on the instance, so the conditional start
 * checks and stamps as one step that another locked call cannot split.
 */
package com.renbenix.obtenix.kmp.client.common

import kotlinx.datetime.Clock

open class TaskTimeLock(private val taskWaitTimeThresh: Long) {
    /**
     * 任务开始时间
     */
    var taskStartTime = 0L
        private set

    /**
     * 任务结束时间
     */
    var taskEndTime = 0L
        private set

    /**
     * 某些任务正在处理
     *
     * @return boolean
     */
    val isTaskProcessing: Boolean
        get() = synchronized(this) { this.isTaskProcessingInternal }

    /**
     * 某些任务等待过长
     *
     * @return boolean
     */
    val isTaskWaitTooLong: Boolean
        get() = synchronized(this) { this.isTaskWaitTooLongInternal }

    /**
     * 一些任务正在处理并没有等待太长时间
     *
     * @return boolean
     */
    fun isTaskProcessingAndNotWaitTooLong(): Boolean {
        synchronized(this) {
            return this.isTaskProcessingInternal && !this.isTaskWaitTooLongInternal
        }
    }

    /**
     * 尝试在任务处理或等待太长时间之外开始任务
     *
     * @return boolean
     */
    fun setTaskStartUnlessTaskProcessingOrWaitTooLong(): Boolean {
        synchronized(this) {
            // A new start is allowed when nothing is running or the running task has reached the
            // threshold; for example, with a threshold of 5000, a start stamped 6000 ms ago is
            // overridden.
            if (!isTaskProcessingAndNotWaitTooLong()) {
                taskStartTime = Clock.System.now().toEpochMilliseconds()
                return true
            }
        }
        return false
    }

    /**
     * 设置任务开始
     *
     */
    fun setTaskStart() {
        synchronized(this) { taskStartTime = Clock.System.now().toEpochMilliseconds() }
    }

    /**
     * 设置任务结束
     *
     */
    fun setTaskEnd() {
        synchronized(this) { taskEndTime = Clock.System.now().toEpochMilliseconds() }
    }

    override fun toString(): String {
        return "TaskTimeLock{taskStartTime=$taskStartTime, taskEndTime=$taskEndTime, taskWaitTimeThresh=$taskWaitTimeThresh}"
    }

    private val isTaskProcessingInternal: Boolean
        get() = taskStartTime > taskEndTime

    private val isTaskWaitTooLongInternal: Boolean
        get() = Clock.System.now()
            .toEpochMilliseconds() - taskStartTime >= taskWaitTimeThresh
}
