/*
 * Defines four severity levels. log routes a message to the matching method of the LoggerContext
 * logger, which is read at call time, so a later swap of that logger takes effect.
 */
package com.renbenix.obtenix.kmp.client.common.log

enum class LogLevel {
    DEBUG,
    INFO,
    WARN,
    ERROR,
    ;

    companion object {
        fun log(
            level: LogLevel,
            message: String,
        ) {
            when (level) {
                DEBUG -> LoggerContext.logger?.debug(message)
                INFO -> LoggerContext.logger?.info(message)
                WARN -> LoggerContext.logger?.warn(message)
                ERROR -> LoggerContext.logger?.error(message)
            }
        }
    }
}
