/*
 * Stages a size-limited selection of log files into the workspace, zips that workspace and retries
 * with halved budgets while the archive is over 5242880 bytes. Each of up to three attempts
 * restages, replaces the output zip and checks its length. The workspace is deleted on every exit
 * path.
 */
package com.renbenix.obtenix.uploadlog.processing

import com.renbenix.obtenix.io.zip.ZipHelper
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.uploadlog.UploadLogFileSelector

import java.io.File
import java.io.IOException
import java.security.NoSuchAlgorithmException

internal object SlimmedLogUploadArchiveProcessor : LogUploadArchiveProcessor {
    @Throws(IOException::class, NoSuchAlgorithmException::class)
    override fun buildArchive(
            sourceDir: File,
            workspaceDir: File,
            outputZipFile: File,
            sourceType: String
    ): Boolean {
        // Attempts use total budgets of 4194304, 2097152, then 1048576, and per-file budgets of
        // 2097152, 1048576, then 524288.
        var maxTotalOriginalBytes = 4194304L
        var maxFileBudgetBytes = 2097152L

        repeat(3) { attempt ->
            val selection = UploadLogFileSelector().stageForUpload(
                    sourceDir = sourceDir,
                    stagingDir = workspaceDir,
                    sourceType = sourceType,
                    maxStagedRawBytes = maxTotalOriginalBytes,
                    maxFileTailBytes = maxFileBudgetBytes
            )

            if (outputZipFile.exists()) {
                outputZipFile.delete()
            }

            val zipped = ZipHelper().zipFolder(workspaceDir, outputZipFile)
            // A zip failure ends the run at once, with no retry.
            if (!zipped) {
                workspaceDir.deleteRecursively()
                return false
            }

            val zipSize = outputZipFile.length()
            Logger.info(
                    "upload log staged:$sourceType, raw=${selection.totalIncludedBytes}, original=${selection.totalOriginalBytes}, omittedFiles=${selection.omittedFiles}, summary=${selection.slimSummaryFile.name}, zip=$zipSize"
            )
            // An archive of exactly 5242880 bytes still passes; only larger ones trigger a retry.
            if (zipSize <= 5242880L) {
                workspaceDir.deleteRecursively()
                return outputZipFile.isFile && outputZipFile.length() > 0
            }

            // Halve the budgets and retry with a smaller selection
            maxTotalOriginalBytes /= 2
            maxFileBudgetBytes /= 2
            Logger.warn("upload log zip too large, retry attempt=${attempt + 1}, zip=$zipSize")
        }

        workspaceDir.deleteRecursively()
        // Reached only when all three attempts produced an archive over the limit.
        Logger.error("upload log zip exceeds 5242880 bytes")
        return false
    }
}
