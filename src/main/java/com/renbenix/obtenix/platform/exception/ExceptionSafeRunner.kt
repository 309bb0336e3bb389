/*
 * Runs a Runnable and catches any Throwable, Errors included, logging its stack trace through the
 * shared logger instead of letting it propagate; the deprecated run simply delegates to safeRun.
 */
package com.renbenix.obtenix.platform.exception

import com.renbenix.obtenix.platform.log.LoggerFactory

/**
 * 此类会捕获所有异常，包括Error. 需要根据需要在具体地方使用.
 */
class ExceptionSafeRunner {

    @Deprecated("2024.6.3: 请使用safeRun，避免与kotlin的run辅助方法冲突")
    fun run(action: Runnable) {
        safeRun(action)
    }

    fun safeRun(action: Runnable) {
        try {
            action.run()
        }catch (e: Throwable) {
            LoggerFactory.getLogger().error(e.stackTraceToString())
        }
    }
}
