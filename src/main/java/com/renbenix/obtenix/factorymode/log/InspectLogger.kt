/*
 * Factory-mode logger that formats messages with its own LogMsgFormatter and routes them through a
 * private LoggerImpl to a LoggerFileWriter. Call init with a directory first to attach the writer;
 * flushLogWriter and closeLog act on that same writer.
 */
package com.renbenix.obtenix.factorymode.log

import com.renbenix.obtenix.log.LogMsgFormatter
import com.renbenix.obtenix.log.LoggerFileWriter
import com.renbenix.obtenix.log.LoggerImpl

import java.io.File

object InspectLogger {
    private var sLogger = LoggerImpl()
    private var logMsgFormatter = LogMsgFormatter()
    private var sLoggerFileWriter = LoggerFileWriter()

    init {
        logMsgFormatter.setFormatTraceInfoLevel(5)
    }

    /**
     * Starts the writer on logDir before attaching it, so the logger is handed a writer that is
     * already started.
     */
    fun init(logDir: File) {
        sLoggerFileWriter.initWriter(logDir)
        sLogger.setLoggerFileWriter(sLoggerFileWriter)
    }

    @JvmStatic
    fun error(msg: String) {
        sLogger.error(msg, logMsgFormatter)
    }

    @JvmStatic
    fun info(msg: String) {
        sLogger.info(msg, logMsgFormatter)
    }

    fun debug(msg: String) {
        sLogger.debug(msg, logMsgFormatter)
    }

    fun trace(msg: String) {
        sLogger.trace(msg, logMsgFormatter)
    }

    fun closeLog() {
        sLoggerFileWriter.stopWriter()
    }

    fun flushLogWriter() {
        sLoggerFileWriter.flushLog()
    }
}
