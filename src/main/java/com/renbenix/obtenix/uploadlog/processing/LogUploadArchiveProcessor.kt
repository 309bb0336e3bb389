/*
 * Declares the contract for packing a log source directory, with a scratch workspace, into one zip
 * file and reporting success as a boolean.
 */
package com.renbenix.obtenix.uploadlog.processing

import java.io.File
import java.io.IOException
import java.security.NoSuchAlgorithmException

internal interface LogUploadArchiveProcessor {
    @Throws(IOException::class, NoSuchAlgorithmException::class)
    fun buildArchive(
            sourceDir: File,
            workspaceDir: File,
            outputZipFile: File,
            sourceType: String
    ): Boolean
}
