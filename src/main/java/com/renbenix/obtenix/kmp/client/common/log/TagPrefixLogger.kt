/*
 * Wraps a logger and prefixes each message, so tag Net and message timeout are logged as "Net:
 * timeout"; trace and verbose stay no-ops.
 */
package com.renbenix.obtenix.kmp.client.common.log

class TagPrefixLogger(
    private val tagPrefix: String,
    private val loggerIn: ILogger? = null
) : ILogger {

    /**
     * Falls back to the global logger, which is looked up again on each call.
     */
    private fun getLogger(): ILogger = loggerIn ?: LoggerContext.logger

    override fun error(msg: String) {
        getLogger().error("$tagPrefix: $msg")
    }

    override fun warn(msg: String) {
        getLogger().warn("$tagPrefix: $msg")
    }

    override fun info(msg: String) {
        getLogger().info("$tagPrefix: $msg")
    }

    override fun debug(msg: String) {
        getLogger().debug("$tagPrefix: $msg")
    }
}
