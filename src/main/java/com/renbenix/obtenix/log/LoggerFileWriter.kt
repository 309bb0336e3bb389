/*
 * Appends timestamped log lines to one file per date in a directory, named yyyyMMdd plus an
 * optional suffix and ".log", and deletes files whose name date falls outside a retention window.
 * writeLog hands each message to an IO coroutine scope that runs one task at a time; the task
 * takes logLock, filters the message through LoggerPolicy, reopens the file when needed and prints
 * the message, flushing after 60 seconds or 200 pending lines. initWriter must run first to set
 * the directory, and stopWriter flushes, closes and rejects later writes until initWriter runs
 * again. The file's date comes from the device clock only once TimeSyncChecker reports sync;
 * before that, the last persisted synced creation time is reused.
 */
package com.renbenix.obtenix.log

import android.text.TextUtils
import android.util.Log
import com.renbenix.obtenix.datastorage.sharedpreference.PreferenceUtil
import com.renbenix.obtenix.kmp.common.datetime.TimeSyncChecker
import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.io.PrintWriter
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.TimeZone
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LoggerFileWriter : ILoggerFileWriterWithFlush {
    
    /**
     * Added to the header line written when a file is opened; when empty, that line carries only
     * the timestamp.
     */
    private var loggerFileCreateTag = ""
    
    /**
     * Appended to the date in new file names and stripped from names again before they are parsed
     * for cleanup, so it must be set before initWriter and kept unchanged while old files remain.
     */
    var logFileExtraSuffix = ""
    
    private var extraLogFilesToDeleteDirs: List<File>? = null
    
    /**
     * Cleanup on file creation runs only when the directory holds more than this many entries,
     * counting every entry that listFiles returns.
     */
    var LOG_FILES_COUNT_LIMIT_TO_CLEAR = 8
    
    /**
     * A file is deleted once its name date is at or before now minus this many days.
     */
    var LOG_FILES_CLEAR_DAYS_TO_KEEP = 3
    
    private val TAG = "LoggerFileWriter"
    private val LOG_FILE_DATE_FORMAT = "yyyyMMdd"
    private val PREF_KEY_LAST_LOG_FILE_CREATE_TIMESTAMP_AFTER_SYNCD_TIME =
        "qm.pref.lastlogfilecreatetimeaftertimesyncd"
    
    /**
     * Limited to one parallel task so queued writes never run concurrently, although logLock still
     * guards against direct callers on other threads.
     */
    private val logScope = CoroutineScope(Dispatchers.IO.limitedParallelism(1))
    private var printWriter: PrintWriter? = null
    private var lastFlushTime: Long = System.currentTimeMillis()
    private val FLUSH_INTERVAL_MS = 60000L
    private val FLUSH_COUNT_THRESHOLD = 200
    private var pendingLogCount: Int = 0
    /**
     * Shared by formatLogMsg, whose callers in this class all hold logLock, so the mutable
     * calendar is not touched by two threads at once.
     */
    private val calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"))
    /**
     * Zero-length array used only as a monitor; it guards the writer, counters and file-name
     * state.
     */
    private val logLock = ByteArray(0)
    private data class LogSampleState(
        var windowStart: Long,
        var count: Int,
        var lastMessage: String?
    )
    private val infoSampleStates = mutableMapOf<String, LogSampleState>()
    
    private var mLoggerFileDir: File? = null
    private var currentPrintFileName: String? = null
    /**
     * Set once a file has been named from a synced clock; after that only a date change triggers
     * reopening.
     */
    private var isLogFileNameCreatedAfterTimeSynced = false
    /**
     * One-shot reason for the latest reopen, written into the next header and then cleared.
     */
    private var recreateLastWillMessage: String? = null
    /**
     * Marks that the current name came from the persisted timestamp, so that path is not retried
     * on every write while the clock is unsynced.
     */
    private var isLogFileNameCreatedByLastCreateTimestamp = false
    private var isStopped = false
    /**
     * Time of the last real date comparison, used to cache a positive match for an hour.
     */
    private var logFileNameMatchTodayLastCheckTimestamp: Long = 0
    private var isLogFileNameMatchTodayDate = false
    
    fun setLoggerFileCreateTag(loggerFileCreateTag: String) {
        this.loggerFileCreateTag = loggerFileCreateTag
    }
    
    fun setExtraLogFilesToDeleteDirs(extraLogFilesToDeleteDirs: List<File>?) {
        this.extraLogFilesToDeleteDirs = extraLogFilesToDeleteDirs
    }
    
    /**
     * Persistence errors are swallowed so that logging never fails because preferences are
     * unavailable.
     */
    private fun saveLatestLogFileCreateTimeAfterTimeSynced(timestamp: Long) {
        try {
            PreferenceUtil.getInstance()
                .setLong(PREF_KEY_LAST_LOG_FILE_CREATE_TIMESTAMP_AFTER_SYNCD_TIME, timestamp)
        } catch (e: Throwable) {
            // failures to persist the timestamp are ignored
        }
    }
    
    /**
     * Returns 0 on any error or when nothing is stored; callers treat 0 as "no usable timestamp".
     */
    private fun readLatestLogFileCreateTimeAfterTimeSynced(): Long {
        return try {
            PreferenceUtil.getInstance()
                .getLong(PREF_KEY_LAST_LOG_FILE_CREATE_TIMESTAMP_AFTER_SYNCD_TIME, 0)
        } catch (e: Throwable) {
            0
        }
    }
    
    /**
     * Picks the date for the name, opens the file in append mode and writes a header; on failure
     * the writer is left null so the next write tries again.
     */
    private fun createLogPrintWriter(fileDir: File) {
        mLoggerFileDir = fileDir
        var logDate = Date()
        if (TimeSyncChecker.isSynced()) {
            isLogFileNameCreatedAfterTimeSynced = true
            saveLatestLogFileCreateTimeAfterTimeSynced(logDate.time)
            Log.i(TAG, "save last logfile create timestamp:${logDate.time}")
        } else {
            // Unsynced clock: the file is named from the last synced creation time if one exists,
            // otherwise from the device clock as it stands.
            val lastCreateTimestamp = readLatestLogFileCreateTimeAfterTimeSynced()
            Log.i(TAG, "read last logfile create timestamp:${lastCreateTimestamp}")
            if (lastCreateTimestamp > 0) {
                logDate = Date(lastCreateTimestamp)
                isLogFileNameCreatedByLastCreateTimestamp = true
            }
        }
        val dateStr = SimpleDateFormat(LOG_FILE_DATE_FORMAT).format(logDate) + logFileExtraSuffix
        val logFileName = "$dateStr.log"
        val logFile = File(fileDir, logFileName)
        try {
            if (!fileDir.exists()) {
                fileDir.mkdirs()
            }
            currentPrintFileName = logFileName
            
            // Append mode keeps earlier lines when the same day's file is reopened.
            printWriter = PrintWriter(FileWriter(logFile, true))
            val logMsg = formatLogMsg(
                if (!TextUtils.isEmpty(loggerFileCreateTag)) "printWriter created:$loggerFileCreateTag" else ""
            )
            // Header ends with the reopen reason, for example "not match today recreate", followed
            // by a device line of manufacturer/brand/model/release/display/SDK.
            if (!TextUtils.isEmpty(recreateLastWillMessage)) {
                logMsg.append("lastWill: ").append(recreateLastWillMessage)
                recreateLastWillMessage = null
            }
            val ua = buildString {
                append(android.os.Build.MANUFACTURER)
                append("/")
                append(android.os.Build.BRAND)
                append("/")
                append(android.os.Build.MODEL)
                append("/")
                append(android.os.Build.VERSION.RELEASE)
                append("/")
                append(android.os.Build.DISPLAY)
                append("/")
                append(android.os.Build.VERSION.SDK_INT)
            }
            logMsg.append("\n").append("ua:$ua")
            logMsg.append("\n")
            printWriter?.append(logMsg.toString())
            printWriter?.flush()
            lastFlushTime = System.currentTimeMillis()
            pendingLogCount = 0
        } catch (e: IOException) {
            nullPrintWriter()
            Log.e(TAG, e.message ?: "")
            e.printStackTrace()
        }
        // A missing file after the attempt also clears the writer, so the next write goes through
        // the recreate path.
        val created = logFile.exists()
        Log.i(TAG, "logFile:${logFile.absolutePath};$created")
        if (created.not()) {
            nullPrintWriter()
        }
    }
    
    /**
     * Night rotation forces cleanup; otherwise cleanup depends on the directory's entry count.
     */
    private fun createLogPrintWriterAndClearOldFiles(logFileDir: File,isNightRotate:Boolean = false) {
        Log.i(TAG, "createLogPrintWriterAndClearOldFiles")
        createLogPrintWriter(logFileDir)
        try {
            if (isOldLogFilesNeedToClear(isNightRotate)) {
                clearOldLogFiles()
            } else {
                Log.i(TAG, "no need to clear old files")
                if (printWriter != null) {
                    // This goes through writeLogProcedure, so it is subject to isStopped and
                    // LoggerPolicy; re-entering logLock on the same thread is allowed by JVM
                    // monitors.
                    writeLogProcedure("no need to clear old files")
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    
    private fun isOldLogFilesNeedToClear(isNightRotate: Boolean): Boolean {
        if(isNightRotate){
            return true
        }
        val fileCount = mLoggerFileDir?.listFiles()?.size ?: 0
        return fileCount > LOG_FILES_COUNT_LIMIT_TO_CLEAR
    }
    
    /**
     * Uses one "now" for the main directory and every extra directory, so all of them share the
     * same cutoff.
     */
    fun clearOldLogFiles() {
        Log.i(TAG, "clearOldLogFiles")
        synchronized(logLock) {
            try {
                val now = Date()
                deleteOldFiles(mLoggerFileDir, now)
                extraLogFilesToDeleteDirs?.let {
                    if (it.isNotEmpty()) {
                        it.forEach { dir ->
                            deleteOldFiles(dir, now)
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
    
    /**
     * Holds both this object's monitor and logLock; isStopped is cleared before the file is opened
     * so the header-path writes are not rejected.
     */
    @Synchronized
    fun initWriter(fileDir: File) {
        synchronized(logLock) {
            isStopped = false
            createLogPrintWriterAndClearOldFiles(fileDir)
        }
    }
    
    @Synchronized
    fun stopWriter() {
        // Set before taking logLock, so queued writes that get the lock afterwards return without
        // printing.
        isStopped = true
        synchronized(logLock) {
            printWriter?.flush()
            pendingLogCount = 0
        }
        closeLogWriter()
    }
    
    private fun closeLogWriter() {
        synchronized(logLock) {
            printWriter?.close()
            nullPrintWriter()
        }
    }
    
    /**
     * Each file name up to its first dot, with the suffix removed, is parsed as yyyyMMdd. For
     * example, at noon with 3 days to keep, the cutoff is noon three days earlier; a file named
     * for that day parses to its midnight and is deleted, while the file from two days earlier is
     * kept.
     */
    private fun deleteOldFiles(fileDir: File?, today: Date) {
        Log.i(TAG, "deleteOldFiles")
        if (printWriter != null) {
            if (isLogFileNameCreatedAfterTimeSynced) {
                writeLogProcedure("deleteOldFiles")
            }
        }
        fileDir?.let {
            val dateFormat = SimpleDateFormat(LOG_FILE_DATE_FORMAT)
            val calendar = GregorianCalendar()
            calendar.time = today
            calendar.add(Calendar.DAY_OF_MONTH, -LOG_FILES_CLEAR_DAYS_TO_KEEP)
            val deleteDate = calendar.time
            val logFiles = it.listFiles()
            logFiles?.let {
                for (logFile in logFiles) {
                    val fileName = logFile.name
                    val dotIndex = fileName.indexOf('.')
                    // Names without a dot are skipped, and names that fail to parse are logged and
                    // skipped.
                    if (dotIndex < 0) continue
                    val dateStr = fileName.substring(0, dotIndex)
                    try {
                        val logFileDate =
                            dateFormat.parse(dateStr.replace(logFileExtraSuffix, ""))
                        if ((logFileDate?.time ?: 0L) <= deleteDate.time) {
                            logFile.delete()
                        }
                    } catch (e: ParseException) {
                        e.printStackTrace()
                    }
                }
            }
        } ?: run {
            Log.e(TAG, "fileDir null")
        }
    }
    
    override fun flushLog() {
        Log.i(TAG, "flushLog")
        synchronized(logLock) {
            printWriter?.flush()
            lastFlushTime = System.currentTimeMillis()
            pendingLogCount = 0
        }
    }
    
    /**
     * Returns at once; the write happens later on the log scope, so a message sent after
     * stopWriter is dropped.
     */
    override fun writeLog(log: String) {
        logScope.launch {
            writeLogProcedure(log)
        }
    }
    
    private fun writeLogProcedure(log: String) {
        synchronized(logLock) {
            
            if (isStopped) {
                Log.i(TAG, "writer already stopped, return directly")
                return
            }
            if (!shouldWriteToFile(log)) {
                return
            }
            
            val writer = printWriter
            if (writer == null) {
                Log.e(TAG, "log printWriter null")
                // Reopening needs mLoggerFileDir, so before any initWriter the writer stays null
                // and print becomes a no-op.
                recreateLogPrintWriter("writer null recreate", false)
            }
            
            // Runs on every accepted write, so a clock sync or a date change moves output to the
            // right file before this line is printed.
            recreateLogPrintWriterIfFileNameTimeNotValid()
            
            val displayMsg = formatLogMsg(log)
            printWriter?.print(displayMsg.toString())
            
            // Example: with 200 as the threshold, the 200th unflushed line flushes even if less
            // than 60000 ms have passed since the last flush.
            pendingLogCount++
            val now = System.currentTimeMillis()
            if (now - lastFlushTime >= FLUSH_INTERVAL_MS || pendingLogCount >= FLUSH_COUNT_THRESHOLD) {
                printWriter?.flush()
                lastFlushTime = now
                pendingLogCount = 0
            }
        }
    }
    
    private fun shouldWriteToFile(log: String): Boolean {
        return LoggerPolicy.shouldWriteToFile(log)
    }
    
    /**
     * Produces "M-d H:m:s>" with unpadded fields in GMT+8, then the message and CRLF.
     */
    private fun formatLogMsg(log: String): StringBuilder {
        calendar.timeInMillis = System.currentTimeMillis()
        return StringBuilder().append((calendar[Calendar.MONTH] + 1).toString()).append("-")
            .append(calendar[Calendar.DAY_OF_MONTH].toString())
            .append(" ").append(calendar[Calendar.HOUR_OF_DAY].toString())
            .append(":").append(calendar[Calendar.MINUTE].toString())
            .append(":").append(calendar[Calendar.SECOND].toString())
            .append(">").append(log)
            .append("\r\n")
    }
    
    private fun nullPrintWriter() {
        printWriter = null
        currentPrintFileName = null
    }
    
    /**
     * A positive result is cached for up to 3600000 ms, while a negative or missing name is
     * checked again on every call. The match tests whether the current name contains today's
     * yyyyMMdd string.
     */
    private fun isLogfileNameMatchToday(): Boolean {
        if (isLogFileNameMatchTodayDate && System.currentTimeMillis() - logFileNameMatchTodayLastCheckTimestamp <= 3600 * 1000) {
            return isLogFileNameMatchTodayDate
        }
        logFileNameMatchTodayLastCheckTimestamp = System.currentTimeMillis()
        val fileNameTemp = currentPrintFileName
        if (fileNameTemp != null) {
            val todayName = SimpleDateFormat(LOG_FILE_DATE_FORMAT).format(Date())
            val match = fileNameTemp.contains(todayName)
            isLogFileNameMatchTodayDate = match
            return match
        }
        isLogFileNameMatchTodayDate = false
        return false
    }
    
    /**
     * The first branch handles an unsynced name that becomes syncable. The second covers a name
     * taken from the device clock before any timestamp was persisted. Once the name is synced,
     * only the daily date check applies.
     */
    private fun recreateLogPrintWriterIfFileNameTimeNotValid() {
        if (!isLogFileNameCreatedAfterTimeSynced) {
            if (TimeSyncChecker.isSynced()) {
                Log.i(TAG, "time synced, recreate log printWriter")
                recreateLogPrintWriter("time synced recreate", false)
            } else if (!isLogFileNameCreatedByLastCreateTimestamp) {
                val lastCreateTimestamp = readLatestLogFileCreateTimeAfterTimeSynced()
                if (lastCreateTimestamp > 0) {
                    Log.i(TAG, "last create timestamp read, recreate log printWriter")
                    recreateLogPrintWriter("last log file timestamp recreate", false)
                }
            }
        } else {
            if (!this.isLogfileNameMatchToday()) {
                Log.i(TAG, "not match today, recreate log printWriter")
                recreateLogPrintWriter("not match today recreate", false)
            }
        }
    }
    
    /**
     * Closes the current writer before opening a new one; if no directory was ever set, it logs
     * the problem and leaves the writer null.
     */
    private fun recreateLogPrintWriter(willMsg: String, isNightRotate: Boolean) {
        mLoggerFileDir?.let {
            Log.i(TAG, "log printWriter recreate")
            closeLogWriter()
            recreateLastWillMessage = willMsg
            createLogPrintWriterAndClearOldFiles(it, isNightRotate)
        } ?: run {
            Log.e(TAG, "mLoggerFileDir null")
        }
    }
}
