/*
 * Records one upload-log selection: source and staging directories, output files, and included
 * versus omitted byte counts.
 */
package com.renbenix.obtenix.uploadlog

import java.io.File

data class UploadLogSelectionResult(
    val sourceDir: File,
    val stagingDir: File,
    val manifestFile: File,
    val slimSummaryFile: File,
    val totalOriginalBytes: Long,
    val totalIncludedBytes: Long,
    val omittedFiles: Int,
    val omittedBytes: Long
)
