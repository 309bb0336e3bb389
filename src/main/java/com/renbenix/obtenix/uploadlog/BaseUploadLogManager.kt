/*
 * Uploads the app's log directory, optional extra log directories and the newest factory
 * inspection file over FTP, one run at a time. Both public entry points first try to take the
 * shared logTaskTimeLock under the object monitor. If refused, they drop the request; otherwise
 * they work on a pool thread and release the lock there. A log run uploads the app log and then
 * each extra source in order, and the completion toast depends only on the app log's result.
 */
package com.renbenix.obtenix.uploadlog

import android.content.Context

import com.renbenix.obtenix.application.StringsValue
import com.renbenix.obtenix.context.AppInfoContext
import com.renbenix.obtenix.context.infotype.AppEnd
import com.renbenix.obtenix.datastorage.files.FileStorageContext
import com.renbenix.obtenix.kmp.client.common.TaskTimeLock
import com.renbenix.obtenix.log.CalledByLogMsgHelper
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.platform.thread.ThreadPoolExecutorManager
import com.renbenix.obtenix.publiclibrary.R
import com.renbenix.obtenix.ui.toast.ToastManager
import com.renbenix.obtenix.uploadlog.processing.LogUploadArchiveProcessor
import com.renbenix.obtenix.uploadlog.processing.UploadLogProcessingMode

import java.io.File
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Locale

object BaseUploadLogManager {
    /**
     * Shared by uploadAppLog and uploadFactoryInspectLog, so a run of either kind also blocks the
     * other while the lock refuses a new start.
     */
    val logTaskTimeLock = TaskTimeLock(60000)

    @Synchronized
    fun uploadAppLog(
        context: Context?,
        identity: String,
        beginUploadTip: String?, endUploadTip: String?
    ) {
        uploadAppLog(context, identity, beginUploadTip, endUploadTip, emptyList())
    }

    @Synchronized
    fun uploadAppLog(
        context: Context?,
        identity: String,
        beginUploadTip: String?, endUploadTip: String?,
        extraLogSources: List<LogUploadSource>
    ) {
        uploadAppLog(
            context = context,
            identity = identity,
            beginUploadTip = beginUploadTip,
            endUploadTip = endUploadTip,
            extraLogSources = extraLogSources,
            processingMode = UploadLogProcessingMode.DEFAULT
        )
    }

    @Synchronized
    internal fun uploadAppLog(
        context: Context?,
        identity: String,
        beginUploadTip: String?, endUploadTip: String?,
        extraLogSources: List<LogUploadSource>,
        processingMode: UploadLogProcessingMode
    ) {
        Logger.info("uploadAppLog, processingMode=$processingMode")
        // @Synchronized covers only this check and the hand-off. The upload runs after the method
        // returns, so this lock is what keeps runs apart.
        if (!logTaskTimeLock.setTaskStartUnlessTaskProcessingOrWaitTooLong()) {
            Logger.error("already in log uploading, ignore")
            // The busy tip is shown only to callers that asked for a begin tip, so callers that
            // passed none stay silent.
            if (!beginUploadTip.isNullOrBlank()) {
                showUploadTipWrapper(StringsValue.getStringByID(R.string.doing_uploadlog_wait))
            }
            return
        }

        ThreadPoolExecutorManager.executor {
            showUploadTipWrapper(beginUploadTip)
            val appVersionName = AppInfoContext.appVersionName
            val ftpLogUploader = FtpLogUploader()

            // One date string feeds every archive name in this run. The app archive is named
            // <date>_<identity>_<version>.zip.
            val date = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
                .format(System.currentTimeMillis())
            val appLogUploaded = uploadAppLog(
                fileNameFormatter = IUploadLogFileNameFormatter { "${date}_${identity}_$appVersionName.zip" },
                ftpLogUploader = ftpLogUploader,
                processingMode = processingMode
            )
            // Extra sources go after the app log, and their results are ignored. toList copies the
            // list, so later changes by the caller cannot reach this thread.
            uploadExtraLogSources(
                sources = extraLogSources.toList(),
                date = date,
                identity = identity,
                appVersionName = appVersionName,
                ftpLogUploader = ftpLogUploader,
                processingMode = processingMode
            )
            // The lock is released before the completion toast, once both upload steps have
            // returned.
            logTaskTimeLock.setTaskEnd()
            if (appLogUploaded) {
                showUploadTipWrapper(endUploadTip)
            } else {
                // A failed app upload shows the generic failure text, but only when the caller
                // supplied an end tip.
                Logger.error("upload app log failed before completion tip")
                if (!endUploadTip.isNullOrBlank()) {
                    showUploadTipWrapper(StringsValue.getStringByID(R.string.upload_fail))
                }
            }
        }
    }

    private fun uploadExtraLogSources(
        sources: List<LogUploadSource>,
        date: String,
        identity: String,
        appVersionName: String,
        ftpLogUploader: FtpLogUploader,
        processingMode: UploadLogProcessingMode
    ) {
        // Each source has its own try, so a failing source is logged and the remaining ones still
        // upload.
        sources.forEach { source ->
            try {
                val logDirectory = source.logDirectory
                // A source tagged net gives <date>_<identity>_<version>_net.zip, which keeps it
                // apart from the app archive.
                val formatter = IUploadLogFileNameFormatter {
                    "${date}_${identity}_${appVersionName}_${source.fileNameTag}.zip"
                }
                // Extra sources always resolve the non-device processor, whatever the app end is.
                uploadCompressedLogFileProcedure(
                    logDirectory, formatter, ftpLogUploader, source.sourceType,
                    processingMode.resolveProcessor(isDevicePrimaryLog = false)
                )
            } catch (e: Exception) {
                Logger.error("upload extra log failed: ${source.sourceType};${e.message}")
            }
        }
    }

    private fun uploadAppLog(
        fileNameFormatter: IUploadLogFileNameFormatter,
        ftpLogUploader: FtpLogUploader,
        processingMode: UploadLogProcessingMode
    ): Boolean {
        val logFileDir = FileStorageContext.getAppLogDirByAppEnd()
        // The flush runs before the directory is packed, so whatever it writes out becomes part of
        // the archive.
        Logger.flushLogWriter()
        // The device processor is chosen only when the storage app end is APP_PLATFORM_DEVICE.
        return uploadCompressedLogFileProcedure(
            logFileDir, fileNameFormatter, ftpLogUploader, "app",
            processingMode.resolveProcessor(FileStorageContext.appEndForStoragePath == AppEnd.APP_PLATFORM_DEVICE)
        )
    }

    private fun uploadCompressedLogFileProcedure(
        logFileDir: File?,
        fileNameFormatter: IUploadLogFileNameFormatter?,
        ftpLogUploader: FtpLogUploader,
        sourceType: String,
        archiveProcessor: LogUploadArchiveProcessor
    ): Boolean {
        // Returns false without throwing for a null directory, a missing one or an empty one.
        // listFiles also yields null when the path cannot be listed.
        if (logFileDir == null) {
            Logger.error("log file dir null;" + CalledByLogMsgHelper().getUpperLevelCalledByLog())
            return false
        }
        if (logFileDir.exists()) {
            val files = logFileDir.listFiles()
            if (files != null && files.isNotEmpty()) {
                return CompressedFtpLogUploadHelper().uploadLogDir(
                    logFileDir, fileNameFormatter, ftpLogUploader, sourceType, archiveProcessor
                )
            }
        }
        Logger.info("no log exist to upload:" + logFileDir.absolutePath)
        return false
    }

    @Synchronized
    fun uploadFactoryInspectLog(
        simpleDeviceSerial: String, employeeId: String,
        totalResult: String, okCount: Int, nokCount: Int, ntCount: Int
    ) {
        Logger.info("uploadFactoryInspectLog")
        if (!logTaskTimeLock.setTaskStartUnlessTaskProcessingOrWaitTooLong()) {
            Logger.error("already in log uploading, ignore")
            showUploadTipWrapper(StringsValue.getStringByID(R.string.doing_uploadlog_wait))
            return
        }

        ThreadPoolExecutorManager.executor {
            // The name carries the minute as well as the day. The counts are joined by dots, so ok
            // 5, nok 1 and nt 0 end the name with _5.1.0.csv.
            val date = SimpleDateFormat("yyyyMMdd_HHmm", Locale.getDefault())
                .format(System.currentTimeMillis())
            val fileName = date + "_" + simpleDeviceSerial + "_" +
                employeeId + "_" + totalResult + "_" +
                okCount + "." + nokCount + "." + ntCount + ".csv"

            val logFileDirInspect = FileStorageContext.getInspectLogFileDir()
            // Only the newest file is uploaded. With an empty or unlistable directory nothing is
            // sent, but the lock is still released.
            val lastModifiedFileList = logFileDirInspect.listFiles()
            if (lastModifiedFileList != null && lastModifiedFileList.isNotEmpty()) {
                // newest file first
                val fileLastModifiedComparator = java.util.Comparator<File> { f1, f2 ->
                    val diff: Long = f1.lastModified() - f2.lastModified()
                    // Returning the sign instead of the difference avoids narrowing a Long to Int.
                    // A newer f1 (diff > 0) gives -1 and sorts first.
                    if (diff > 0) {
                        -1
                    } else if (diff == 0L) {
                        0
                    } else {
                        1
                    }
                }
                Arrays.sort(lastModifiedFileList, fileLastModifiedComparator)
                val ftpLogUploader = FtpLogUploader()
                ftpLogUploader.uploadLogFile(logFileDirInspect, lastModifiedFileList[0], "factory", fileName)
            }

            logTaskTimeLock.setTaskEnd()
        }
    }

    /**
     * Null or blank tips show nothing, which lets callers turn a toast off by passing null.
     */
    private fun showUploadTipWrapper(beginUploadTip: String?) {
        if (!beginUploadTip.isNullOrBlank()) {
            ToastManager.showUiToast(beginUploadTip)
        }
    }
}
