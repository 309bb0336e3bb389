/*
 * Holds one process-wide ILogger. init installs the supplied logger only when the QmKey check is
 * disabled or passes, and throws otherwise; getLogger creates and caches a default logger when
 * none is set.
 */
package com.renbenix.obtenix.platform.log

import android.content.Context

import com.renbenix.obtenix.kmp.client.common.log.ILogger
import com.renbenix.obtenix.platform.security.QmKeyAuthManager

import kotlin.jvm.JvmStatic

object LoggerFactory {
    private var logger: ILogger? = null

    /**
     * 后面如果有不同的实现，可以由客户端初始化时注入
     */
    fun init(context: Context, logger: ILogger?, isQmKeyAuthDisabled: Boolean = false) {
        if (isQmKeyAuthDisabled || QmKeyAuthManager.getInstance().judgeQmKey(context)) {
            // Passing a null logger is accepted here, and the next getLogger call then builds and
            // caches the default.
            this.logger = logger
        } else {
            throw RuntimeException("judge qmkey failed")
        }
    }

    @JvmStatic
    fun getLogger(): ILogger {
        return logger ?: LoggerDefaultImpl().also {
            logger = it
        }
    }
}
