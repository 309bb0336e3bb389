/*
 * Forwards each log level to the shared Logger with a formatter set to trace level 5, but drops
 * the call whenever the ContinuousTriggerChecker reports a continuous trigger. One checker
 * instance serves every level and message, and the decision does not depend on the message text.
 */
package com.renbenix.obtenix.log

import com.renbenix.obtenix.platform.eventhelper.ContinuousTriggerChecker
import com.renbenix.obtenix.platform.log.ILogger

/**
 * 用于进行日志输出控制的日志输出器
 */
object LogLimiter : ILogger {
    /**
     * 60 * 1000L = 60 000 ms, given to the checker as its interval.
     */
    private const val defaultLimitInterval = 60 * 1000L
    private const val defaultStaticTraceLevel = 5
    private val logMsgFormatter = LogMsgFormatter()
    private val continuousTriggerChecker: ContinuousTriggerChecker

    /**
     * The formatter level must be set and the checker built before any log method runs; the
     * object's init guarantees this on first access.
     */
    init {
        logMsgFormatter.setFormatTraceInfoLevel(defaultStaticTraceLevel)
        continuousTriggerChecker = ContinuousTriggerChecker(defaultLimitInterval)
    }

    override fun error(msg: String) {
        if (!isLimitAllowed(msg)) return
        Logger.logger.error(msg, logMsgFormatter)
    }

    override fun warn(msg: String) {
        if (!isLimitAllowed(msg)) return
        Logger.logger.warn(msg, logMsgFormatter)
    }

    override fun info(msg: String) {
        if (!isLimitAllowed(msg)) return
        Logger.logger.info(msg, logMsgFormatter)
    }

    override fun debug(msg: String) {
        if (!isLimitAllowed(msg)) return
        Logger.logger.debug(msg, logMsgFormatter)
    }

    override fun verbose(msg: String) {
        if (!isLimitAllowed(msg)) return
        Logger.logger.verbose(msg, logMsgFormatter)
    }

    override fun trace(msg: String) {
        if (!isLimitAllowed(msg)) return
        Logger.logger.trace(msg, logMsgFormatter)
    }

    /**
     * Returns true only when the checker does not report this call as part of a continuous
     * trigger.
     */
    private fun isLimitAllowed(msg: String?): Boolean {
        //暂时先由连续触发的通知器做为限制器吧
        return !continuousTriggerChecker.checkWhetherContinuousTriggerForThisTrigger()
    }
}
