/*
 * Runs suspend blocks one at a time behind a coroutine Mutex, each limited to 60 seconds, and
 * exposes whether one is running and when the last one ended.
 */
package com.renbenix.obtenix.network.qmrequest

import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.sync.Mutex

/**
 * 基于协程 Mutex 的会话登录任务锁，同一时间只执行一个任务。
 */
object SessionLoginLockSuspend {
    private const val TASK_TIMEOUT = 60000L // 60秒超时

    @Volatile
    private var isTaskRunning: Boolean = false

    val taskMutex = Mutex()

    /**
     * 获取当前任务状态（可见性保证使用 Volatile）
     */
    fun isTaskRunning(): Boolean {
        return isTaskRunning
    }

    // 记录上一个任务结束的时间戳（可见性保证使用 Volatile）
    @Volatile
    var lastTaskEndTimestamp: Long = 0
        private set


    // 核心方法：执行一个带任务锁的异步任务。挂起直到获取到锁；任务超时则返回null，结束后释放锁。
    suspend fun <R> lockWrapper(runBlock: suspend () -> R): R? {
        // The lock is taken outside try, so a caller cancelled while waiting skips finally and
        // never unlocks a mutex it doesn't hold.
        taskMutex.lock()
        try {
            isTaskRunning = true
            // A null result means either a timeout or a block that returned null, and callers
            // cannot tell the two apart.
            return withTimeoutOrNull(TASK_TIMEOUT) {
               runBlock()
            }
        } finally {
            isTaskRunning = false
            lastTaskEndTimestamp = System.currentTimeMillis()
            taskMutex.unlock()
        }

    }

}
