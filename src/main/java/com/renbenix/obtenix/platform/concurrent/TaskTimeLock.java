/*
 * Tracks one task's start and end timestamps, so callers can ask whether the task is still running
 * and whether it has run past a threshold in milliseconds. The task counts as running while the
 * last start is later than the last end. Both timestamps begin at 0, so a new lock reports not
 * running.
 */
package com.renbenix.obtenix.platform.concurrent;

public class TaskTimeLock {
    private long taskStartTime = 0;
    private long taskEndTime = 0;
    private long taskWaitTimeThresh;

    public TaskTimeLock(long taskWaitTimeThresh) {
        this.taskWaitTimeThresh = taskWaitTimeThresh;
    }

    public boolean isTaskProcessing() {
        synchronized (this) {
            return isTaskProcessingInternal();
        }
    }

    public boolean isTaskWaitTooLong() {
        synchronized (this) {
            return isTaskWaitTooLongInternal();
        }
    }

    /**
     * Both checks run under one lock, so they see the same start time. With a threshold of 5000, a
     * start at 1000 and the clock at 7000, the elapsed 6000 meets the threshold and this returns
     * false.
     */
    public boolean isTaskProcessingAndNotWaitTooLong() {
        synchronized (this) {
            return isTaskProcessingInternal() && !isTaskWaitTooLongInternal();
        }
    }

    public void setTaskStart() {
        synchronized (this) {
            taskStartTime = System.currentTimeMillis();
        }
    }

    public void setTaskEnd() {
        synchronized (this) {
            taskEndTime = System.currentTimeMillis();
        }
    }

    public long getTaskStartTime() {
        return taskStartTime;
    }

    public long getTaskEndTime() {
        return taskEndTime;
    }

    @Override
    public String toString() {
        return "TaskTimeLock{" +
                "taskStartTime=" + taskStartTime +
                ", taskEndTime=" + taskEndTime +
                ", taskWaitTimeThresh=" + taskWaitTimeThresh +
                '}';
    }

    private boolean isTaskProcessingInternal() {
        return taskStartTime > taskEndTime;
    }

    /**
     * The wait is measured from the last start even after the task has ended.
     */
    private boolean isTaskWaitTooLongInternal() {
        return System.currentTimeMillis() - taskStartTime >= taskWaitTimeThresh;
    }
}
