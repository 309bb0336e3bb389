/*
 * Implementers must supply debug, warn, error and info; trace and verbose default to no-ops.
 */
package com.renbenix.obtenix.kmp.client.common.log

interface ILogger {
    fun trace() = Unit
    fun trace(msg: String) = Unit
    fun verbose(msg: String) = Unit
    fun debug(msg: String)
    fun warn(msg: String)
    fun error(msg: String)
    fun info(msg: String)
}
