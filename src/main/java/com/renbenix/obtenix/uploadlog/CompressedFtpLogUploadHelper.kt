/*
 * Packs one log directory into a zip in the shared compressed-log cache directory, then uploads
 * that directory over FTP. It returns whether both steps succeeded.
 */
package com.renbenix.obtenix.uploadlog

import com.renbenix.obtenix.datastorage.files.FileStorageContext
import com.obtenix.qmsdk.io.FileOperation
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.uploadlog.processing.LogUploadArchiveProcessor
import com.renbenix.obtenix.uploadlog.processing.RawLogUploadArchiveProcessor

import java.io.File

class CompressedFtpLogUploadHelper {

    internal fun uploadLogDir(
        logDir: File,
        fileNameFormatter: IUploadLogFileNameFormatter?,
        ftpLogUploader: FtpLogUploader,
        sourceType: String = "app",
        archiveProcessor: LogUploadArchiveProcessor = RawLogUploadArchiveProcessor
    ): Boolean {
        return try {
            val logUpDir = FileStorageContext.getCompressedLogCacheFileDir()
            if (!logUpDir.exists()) {
                logUpDir.mkdirs()
            }
            // Emptying the cache first removes the previous call's archive and staging files. The
            // app and extra uploads of one run pass through here one after another.
            FileOperation().emptyDir(logUpDir)

            val archiveBuilt = archiveProcessor.buildArchive(
                sourceDir = logDir,
                workspaceDir = File(logUpDir, "staging"),
                outputZipFile = File(logUpDir, "compressedlog.zip"),
                sourceType = sourceType
            )
            // A failed pack stops before any FTP traffic. Any exception from packing or uploading
            // is caught and returned as false.
            if (!archiveBuilt) {
                Logger.error("pack log failed:$sourceType")
                return false
            }

            val result = ftpLogUploader.uploadLogDir(logUpDir, fileNameFormatter)
            if (!result) {
                Logger.error("upload log ftp failed:$sourceType")
            }
            result
        } catch (e: Exception) {
            Logger.error("ex:${e.message}")
            e.printStackTrace()
            false
        }
    }
}
