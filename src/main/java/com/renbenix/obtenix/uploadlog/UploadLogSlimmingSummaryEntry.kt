/*
 * An immutable summary row for one file, category and action, holding counts, seen markers, byte
 * totals and an example hash.
 */
package com.renbenix.obtenix.uploadlog

data class UploadLogSlimmingSummaryEntry(
    val sourceType: String,
    val fileName: String,
    val category: String,
    val action: String,
    val droppedCount: Long,
    val sampledCount: Long,
    val summarizedCount: Long,
    val softFailureCount: Long,
    val firstSeen: String,
    val lastSeen: String,
    val originalBytes: Long,
    val includedBytes: Long,
    val exampleHash: String
)
