/*
 * Global, replaceable logger that starts as EmptyLogger, so messages are dropped until it is set.
 */
package com.renbenix.obtenix.kmp.client.common.log

object LoggerContext {
    var logger: ILogger = EmptyLogger
}
