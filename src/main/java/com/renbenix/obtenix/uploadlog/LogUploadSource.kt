/*
 * Holds one extra log directory to upload, with its file-name tag and type label.
 */
package com.renbenix.obtenix.uploadlog

import java.io.File

data class LogUploadSource(
    val logDirectory: File,
    val fileNameTag: String,
    val sourceType: String
)
