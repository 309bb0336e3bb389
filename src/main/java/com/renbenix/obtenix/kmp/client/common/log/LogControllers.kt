/*
 * Throttles log output. OnceLogger runs a logging action once and then suppresses it until reset,
 * while IntervalLogger runs it only when at least intervalMs have passed since its last run. Each
 * logger keeps its state in a public logState object, and log checks that state, runs the action,
 * then records the run.
 */
package com.renbenix.obtenix.kmp.client.common.log

import com.renbenix.obtenix.kmp.client.common.datetime.SystemTime
import kotlinx.atomicfu.atomic

/**
 * 日志控制器集1
 * 1. OnceLogger 只输出一次的日志
 * 2. IntervalLogger 定时输出的日志
 */
object LogControllers {
    class OnceLogState {
        private val hasLogged = atomic(false)

        fun setLogged() {
            hasLogged.value = true
        }

        fun isLogged() = hasLogged.value

        fun isOkToLog() = !hasLogged.value

        fun reset() {
            hasLogged.value = false
        }
    }

    class OnceLogger {
        val logState = OnceLogState()

        /**
         * 输出一次日志，返回true表示输出了日志，false表示未输出日志
         */
        fun log(logAction: () -> Unit): Boolean {
            if (logState.isOkToLog()) {
                logAction()
                // The run is recorded only after logAction returns, so an action that throws
                // leaves the state unlogged and the next call tries again.
                logState.setLogged()
                return true
            }

            return false
        }

        fun reset() {
            logState.reset()
        }
    }

    class IntervalLogState(private val intervalMs: Long) {
        @Volatile
        private var lastLogTime = 0L

        /**
         * lastLogTime starts at 0, so the first call passes for any interval shorter than the
         * current epoch time. For example, with intervalMs 5000 and a last log at 10000, a call at
         * 14999 is refused and one at 15000 passes.
         */
        fun isOkToLog() = (SystemTime.getCurrentTimeMillis() - lastLogTime) >= intervalMs

        fun setLogged() {
            lastLogTime = SystemTime.getCurrentTimeMillis()
        }

        fun reset() {
            // Zero makes the next isOkToLog check pass as if no log had happened yet.
            lastLogTime = 0L
        }
    }

    class IntervalLogger(private val intervalMs: Long) {
        val logState = IntervalLogState(intervalMs)

        fun log(logAction: () -> Unit): Boolean {
            if (logState.isOkToLog()) {
                logAction()
                logState.setLogged()
                return true
            }

            return false
        }

        fun reset() {
            logState.reset()
        }
    }
}
