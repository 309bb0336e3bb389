/*
 * getLogger returns the global LoggerContext logger whatever tagPrefix is passed.
 */
package com.renbenix.obtenix.kmp.client.common.log

object PlatformLoggerWrapper {
    fun getLogger(tagPrefix: String?): ILogger {
        if (tagPrefix?.isNotEmpty() == true) {
        }

        return LoggerContext.logger
    }
}
