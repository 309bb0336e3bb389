/*
 * Aggregates slimming outcomes into rows keyed by file name, category and action, then writes them
 * as a tab-separated table. Each record call finds or creates a mutable entry for its key and adds
 * counts and byte totals. The first record for a key fixes its first-seen value and example hash,
 * and every record updates last-seen. entries() copies the current state into immutable rows
 * stamped with the source type. The companion's write prints a header and one sanitized line per
 * row.
 */
package com.renbenix.obtenix.uploadlog

import java.io.File
import kotlin.text.Charsets

/**
 * sourceType is not part of the key; it is copied onto every exported row.
 */
class UploadLogSlimmingSummary(private val sourceType: String) {
    /**
     * A linked map keeps insertion order, so rows come out in the order their keys were first
     * recorded.
     */
    private val entries = linkedMapOf<EntryKey, MutableEntry>()

    fun recordDropped(fileName: String, category: String, originalBytes: Long, seen: String, exampleHash: String) {
        entry(fileName, category, "drop").record(droppedDelta = 1, originalBytes = originalBytes, includedBytes = 0, seen = seen, exampleHash = exampleHash)
    }

    fun recordSampled(fileName: String, category: String, originalBytes: Long, includedBytes: Long, seen: String, exampleHash: String) {
        entry(fileName, category, "sample").record(sampledDelta = 1, originalBytes = originalBytes, includedBytes = includedBytes, seen = seen, exampleHash = exampleHash)
    }

    fun recordSummarized(fileName: String, category: String, originalBytes: Long, includedBytes: Long, seen: String, exampleHash: String) {
        entry(fileName, category, "summarize").record(summarizedDelta = 1, originalBytes = originalBytes, includedBytes = includedBytes, seen = seen, exampleHash = exampleHash)
    }

    /**
     * count is added as given rather than by one, and lastSeen is taken from its own argument
     * instead of firstSeen.
     */
    fun recordSoftFailure(fileName: String, category: String, count: Long, originalBytes: Long, includedBytes: Long, firstSeen: String, lastSeen: String, exampleHash: String) {
        entry(fileName, category, "soft_failure").record(softFailureDelta = count, originalBytes = originalBytes, includedBytes = includedBytes, seen = firstSeen, lastSeenOverride = lastSeen, exampleHash = exampleHash)
    }

    /**
     * The mode fills both the category slot and the example hash, and reason is stored as the seen
     * value. For example, two caps for one file and mode give one "cap" row with summarizedCount
     * 2.
     */
    fun recordCap(fileName: String, mode: String, originalBytes: Long, includedBytes: Long, reason: String) {
        entry(fileName, mode, "cap").record(summarizedDelta = 1, originalBytes = originalBytes, includedBytes = includedBytes, seen = reason, exampleHash = mode)
    }

    /**
     * Each call builds new immutable entries, so records made later do not change a list already
     * returned.
     */
    fun entries(): List<UploadLogSlimmingSummaryEntry> = entries.values.map {
        UploadLogSlimmingSummaryEntry(
            sourceType = sourceType,
            fileName = it.key.fileName,
            category = it.key.category,
            action = it.key.action,
            droppedCount = it.droppedCount,
            sampledCount = it.sampledCount,
            summarizedCount = it.summarizedCount,
            softFailureCount = it.softFailureCount,
            firstSeen = it.firstSeen,
            lastSeen = it.lastSeen,
            originalBytes = it.originalBytes,
            includedBytes = it.includedBytes,
            exampleHash = it.exampleHash
        )
    }

    /**
     * The same file and category under different actions yield separate rows.
     */
    private fun entry(fileName: String, category: String, action: String): MutableEntry =
        entries.getOrPut(EntryKey(fileName, category, action)) { MutableEntry(EntryKey(fileName, category, action)) }

    private data class EntryKey(val fileName: String, val category: String, val action: String)

    private class MutableEntry(val key: EntryKey) {
        var droppedCount: Long = 0L
        var sampledCount: Long = 0L
        var summarizedCount: Long = 0L
        var softFailureCount: Long = 0L
        var firstSeen: String = ""
        var lastSeen: String = ""
        var originalBytes: Long = 0L
        var includedBytes: Long = 0L
        var exampleHash: String = ""

        fun record(
            droppedDelta: Long = 0,
            sampledDelta: Long = 0,
            summarizedDelta: Long = 0,
            softFailureDelta: Long = 0,
            originalBytes: Long,
            includedBytes: Long,
            seen: String,
            lastSeenOverride: String? = null,
            exampleHash: String
        ) {
            droppedCount += droppedDelta
            sampledCount += sampledDelta
            summarizedCount += summarizedDelta
            softFailureCount += softFailureDelta
            // An empty firstSeen marks an entry that has no seen value yet. An empty seen leaves
            // it that way, so a later record may still set firstSeen and exampleHash.
            if (firstSeen.isEmpty()) {
                firstSeen = seen
                this.exampleHash = exampleHash
            }
            // lastSeen always reflects the most recent call, whatever order the seen values have.
            lastSeen = lastSeenOverride ?: seen
            // Byte totals accumulate across records; for example, 1000 then 500 original bytes
            // give 1500.
            this.originalBytes += originalBytes
            this.includedBytes += includedBytes
        }
    }

    companion object {
        const val FILE_NAME = "upload_slim_summary.tsv"

        fun write(file: File, entries: List<UploadLogSlimmingSummaryEntry>) {
            // Parent directories are created first, and the writer replaces any existing file
            // content.
            file.parentFile?.mkdirs()
            file.printWriter(Charsets.UTF_8).use { out ->
                out.println("sourceType\tfileName\tcategory\taction\tdroppedCount\tsampledCount\tsummarizedCount\tsoftFailureCount\tfirstSeen\tlastSeen\toriginalBytes\tincludedBytes\texampleHash")
                // Values follow the header's column order, and each one passes through safeField
                // so embedded tabs or line breaks cannot shift columns.
                entries.forEach { entry ->
                    out.println(listOf(
                        entry.sourceType,
                        entry.fileName,
                        entry.category,
                        entry.action,
                        entry.droppedCount.toString(),
                        entry.sampledCount.toString(),
                        entry.summarizedCount.toString(),
                        entry.softFailureCount.toString(),
                        entry.firstSeen,
                        entry.lastSeen,
                        entry.originalBytes.toString(),
                        entry.includedBytes.toString(),
                        entry.exampleHash
                    ).joinToString("\t") { safeField(it) })
                }
            }
        }

        // Replaces characters that would break the TSV layout.
        fun safeField(value: String): String = value.replace('\t', '_').replace('\n', '_').replace('\r', '_')
    }
}
