/*
 * Single-method contract that accepts a log string for writing to a file.
 */
package com.renbenix.obtenix.kmp.client.common.log

interface ILoggerFileWriter {
    fun writeLog(log: String)
}
