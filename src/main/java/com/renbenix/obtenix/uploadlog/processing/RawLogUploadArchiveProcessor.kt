/*
 * Packs the source directory into the output zip unchanged, with no staging or size limit, and
 * logs the archive size.
 */
package com.renbenix.obtenix.uploadlog.processing

import com.renbenix.obtenix.io.zip.ZipHelper
import com.renbenix.obtenix.log.Logger

import java.io.File

internal object RawLogUploadArchiveProcessor : LogUploadArchiveProcessor {
    override fun buildArchive(
            sourceDir: File,
            workspaceDir: File,
            outputZipFile: File,
            sourceType: String
    ): Boolean {
        if (outputZipFile.exists()) {
            outputZipFile.delete()
        }

        val zipped = ZipHelper().zipFolder(sourceDir, outputZipFile)
        Logger.info("upload log packed raw:$sourceType, zip=${outputZipFile.length()}")
        // Success needs a true result from the zipper and an output file that exists with length
        // above zero.
        return zipped && outputZipFile.isFile && outputZipFile.length() > 0
    }
}
