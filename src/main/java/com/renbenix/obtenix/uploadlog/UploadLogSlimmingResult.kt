/*
 * Bundles slimmed lines with a changed flag, protected and slimmed byte totals, and a summary.
 */
package com.renbenix.obtenix.uploadlog

data class UploadLogSlimmingResult(
    val lines: List<UploadLogSlimmedLine>,
    val changed: Boolean,
    val protectedBytes: Long,
    val slimmedBytes: Long,
    val summary: UploadLogSlimmingSummary
)
