/*
 * Logger that discards every message; LoggerContext uses it as its default.
 */
package com.renbenix.obtenix.kmp.client.common.log

object EmptyLogger: ILogger {
    override fun debug(msg: String) {}
    override fun error(msg: String) {}
    override fun info(msg: String) = Unit
    override fun warn(msg: String) = Unit
}
