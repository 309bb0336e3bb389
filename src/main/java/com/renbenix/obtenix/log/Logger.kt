/*
 * Process-wide entry point that sends log calls to one shared LoggerImpl and sets up its file
 * output. init must run before file logging. It configures LoggerPolicy and applies an optional
 * suffix and tag to the single LoggerFileWriter. It then starts that writer on a directory,
 * attaches it to the logger and registers the logger with LoggerFactory and LoggerContext. Each
 * level method passes the shared LogMsgFormatter, which prefixes the caller's class and line.
 * stopLogWriter and flushLogWriter act on that same writer.
 */
package com.renbenix.obtenix.log

import com.renbenix.obtenix.datastorage.files.FileStorageContext
import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext
import com.renbenix.obtenix.kmp.client.common.log.LoggerContext
import com.renbenix.obtenix.platform.log.LoggerFactory

import java.io.File

import kotlin.jvm.JvmStatic

import org.apache.commons.lang3.exception.ExceptionUtils

object Logger {
    /**
     * Stack depth where the caller search begins; frames of logging classes past it are skipped,
     * so it must not be deeper than the real caller's frame.
     */
    private const val defaultStaticTraceLevel = 5

    val logger: LoggerImpl = LoggerImpl()
    private val logMsgFormatter: LogMsgFormatter = LogMsgFormatter()
    private var sLoggerFileWriter = LoggerFileWriter()

    init {
        logMsgFormatter.setFormatTraceInfoLevel(defaultStaticTraceLevel)
    }

    fun init(
        createTagStr: String?,
        logFileDir: File
    ) {
        // A null suffix leaves the writer's current suffix as it is.
        init(null, createTagStr, logFileDir)
    }

    fun initWithNoFileWriter() {
        // The writer is still started on the app log directory; only detaching it afterward keeps
        // messages out of files.
        Logger.init(
            logFileExtraSuffix = null,
            createTagStr = null,
            logFileDir = FileStorageContext.getAppLogDirByAppEnd(),
            extraToDeleteLogDirs = null,
            isDisabledSdkLoggerInit = true,
            isDebugBuild = false
        )
        // Runs after init, which has just attached the writer, so the logger ends up with none.
        logger.setLoggerFileWriter(null)
    }

    fun init(
        logFileExtraSuffix: String?,
        createTagStr: String? = null,
        logFileDir: File = FileStorageContext.getAppLogDirByAppEnd(),
        extraToDeleteLogDirs: List<File>? = null,
        isDisabledSdkLoggerInit: Boolean = false,
        isDebugBuild: Boolean = false
    ) {
        // The policy is configured before the writer or factory are touched.
        LoggerPolicy.configure(isDebugBuild)
        // A null or blank suffix or tag leaves the writer's existing value unchanged.
        logFileExtraSuffix?.let { suffix ->
            if (suffix.isNotBlank()) {
                sLoggerFileWriter.logFileExtraSuffix = suffix
            }
        }
        createTagStr?.let { tag ->
            if (tag.isNotBlank()) {
                sLoggerFileWriter.setLoggerFileCreateTag(tag)
            }
        }
        // The writer is started before it is attached, so the logger never holds one that has no
        // directory.
        sLoggerFileWriter.initWriter(logFileDir)
        sLoggerFileWriter.setExtraLogFilesToDeleteDirs(extraToDeleteLogDirs)
        logger.setLoggerFileWriter(sLoggerFileWriter)
        LoggerFactory.init(
            ApplicationContext.application,
            logger,
            isDisabledSdkLoggerInit
        )
        // LoggerContext gets the same instance as LoggerFactory, so both paths share one writer.
        LoggerContext.logger = logger
    }

    @JvmStatic
    fun error(msg: String) {
        logger.error(msg, logMsgFormatter)
    }

    @JvmStatic
    fun warn(msg: String) {
        logger.warn(msg, logMsgFormatter)
    }

    @JvmStatic
    fun info(msg: String) {
        logger.info(msg, logMsgFormatter)
    }

    @JvmStatic
    fun debug(msg: String) {
        logger.debug(msg, logMsgFormatter)
    }

    @JvmStatic
    fun verbose(msg: String) {
        logger.verbose(msg, logMsgFormatter)
    }

    fun trace(msg: String) {
        logger.trace(msg, logMsgFormatter)
    }

    @JvmStatic
    fun errorEx(ex: Exception) {
        // The message holds the full stack trace text, then a comma and the root cause.
        logger.error(
            "ex:" + ExceptionUtils.getStackTrace(ex) + "," + ExceptionUtils.getRootCause(ex),
            logMsgFormatter
        )
    }

    // The throwable's full stack trace as text, for a log line.
    @JvmStatic
    fun getErr(throwable: Throwable): String = ExceptionUtils.getStackTrace(throwable)

    @JvmStatic
    fun stopLogWriter() {
        // Acts on the writer even if initWithNoFileWriter detached it from the logger.
        sLoggerFileWriter.stopWriter()
    }

    fun flushLogWriter() {
        sLoggerFileWriter.flushLog()
    }
}
