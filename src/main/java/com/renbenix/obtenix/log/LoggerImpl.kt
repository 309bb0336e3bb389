/*
 * Implements ILogger for Android by routing each level method, with the default or a
 * caller-supplied formatter, into one shared path. That path formats and sanitizes the message,
 * sends it to logcat under one tag when LoggerPolicy allows, and passes file-level messages to an
 * optional writer set through setLoggerFileWriter. Trace messages take a separate path that adds a
 * captured stack trace and never reaches the writer.
 */
package com.renbenix.obtenix.log

import android.util.Log
import com.renbenix.obtenix.kmp.client.common.log.ILogger
import com.renbenix.obtenix.kmp.client.common.log.ILoggerFileWriter
import com.renbenix.obtenix.platform.log.ILogFormatter
import java.io.PrintWriter
import java.io.StringWriter

@Suppress("UNUSED")
class LoggerImpl : ILogger {
    companion object {
        private const val DEFAULT_TAG = "qmlog"

        /**
         * Applied to the default formatter at construction, and public so other code can read the
         * same value.
         */
        const val EXTERNAL_DEFAULT_STACK_TRACE_LEVEL_BASE = 5
    }

    private val isAddExtraInfo = true
    private val defaultLogFormatter = LogMsgFormatter()
    /**
     * Null until setLoggerFileWriter is called; while it is null, file-level messages are
     * formatted but not written.
     */
    private var mLoggerFileWriter: ILoggerFileWriter? = null

    init {
        defaultLogFormatter.setFormatTraceInfoLevel(EXTERNAL_DEFAULT_STACK_TRACE_LEVEL_BASE)
    }

    override fun error(msg: String) {
        error(msg, defaultLogFormatter)
    }

    fun error(msg: String?, formatter: ILogFormatter?) {
        log(LoggerLevel.ERROR, msg, formatter)
    }

    override fun warn(msg: String) {
        warn(msg, defaultLogFormatter)
    }

    fun warn(msg: String?, formatter: ILogFormatter?) {
        log(LoggerLevel.WARN, msg, formatter)
    }

    override fun info(msg: String) {
        info(msg, defaultLogFormatter)
    }

    fun info(msg: String?, formatter: ILogFormatter?) {
        log(LoggerLevel.INFO, msg, formatter)
    }

    override fun debug(msg: String) {
        debug(msg, defaultLogFormatter)
    }

    fun debug(msg: String?, formatter: ILogFormatter?) {
        log(LoggerLevel.DEBUG, msg, formatter)
    }

    override fun verbose(msg: String) {
        log(LoggerLevel.VERBOSE, msg, defaultLogFormatter)
    }

    fun verbose(msg: String?, formatter: ILogFormatter?) {
        log(LoggerLevel.VERBOSE, msg, formatter)
    }

    override fun trace(msg: String) {
        trace(msg, defaultLogFormatter)
    }

    fun trace(msg: String?, formatter: ILogFormatter?) {
        // This early return has no file-level exception as log has, because this path never writes
        // to the file writer.
        if (LoggerPolicy.canSkipFormatting(LoggerLevel.TRACE)) {
            return
        }

        val formatted = LoggerPolicy.sanitize(formatMsg(msg ?: "", formatter))
        if (LoggerPolicy.shouldLogToLogcat(LoggerLevel.TRACE, formatted)) {
            Log.d(DEFAULT_TAG, "trace:$formatted")
            // The second entry appends the current call stack, built by getStackTraceString.
            Log.v(DEFAULT_TAG, formatted + "," + getStackTraceString())
        }
    }

    override fun trace() {
        trace("", defaultLogFormatter)
    }

    private fun getStackTraceString(): String {
        val sw = StringWriter()
        // The printed trace starts with this method's own frame and the trace call that invoked
        // it.
        Exception().printStackTrace(PrintWriter(sw))
        return sw.toString()
    }

    private fun formatMsg(msg: String, f: ILogFormatter?): String {
        // A null formatter leaves the text unchanged, and a null msg has already become an empty
        // string.
        return if (isAddExtraInfo && f != null) {
            f.format(msg)
        } else {
            msg
        }
    }

    private fun log(level: LoggerLevel, msg: String?, f: ILogFormatter?) {
        // File-level messages are still formatted so they can reach the file writer
        if (LoggerPolicy.canSkipFormatting(level) && !LoggerPolicy.isFileLevel(level)) {
            return
        }

        val formatted = LoggerPolicy.sanitize(formatMsg(msg ?: "", f))
        if (LoggerPolicy.shouldLogToLogcat(level, formatted)) {
            when (level) {
                LoggerLevel.ERROR -> Log.e(DEFAULT_TAG, formatted)
                LoggerLevel.WARN -> Log.w(DEFAULT_TAG, formatted)
                LoggerLevel.INFO -> Log.i(DEFAULT_TAG, formatted)
                LoggerLevel.DEBUG -> Log.d(DEFAULT_TAG, formatted)
                LoggerLevel.VERBOSE -> Log.v(DEFAULT_TAG, formatted)
                LoggerLevel.TRACE -> Log.d(DEFAULT_TAG, "trace:$formatted")
            }
        }
        if (LoggerPolicy.isFileLevel(level)) {
            // The level's letter and a colon come first, so an ERROR whose formatted text is X is
            // written as e:X.
            mLoggerFileWriter?.writeLog(level.filePrefix + ":" + formatted)
        }
    }

    /**
     * Passing null detaches the current writer.
     */
    fun setLoggerFileWriter(loggerFileWriter: ILoggerFileWriter?) {
        mLoggerFileWriter = loggerFileWriter
    }
}
