/*
 * Copies the last day's log files from a source directory into a freshly emptied staging
 * directory, keeping within a total byte budget, and writes a tab-separated manifest of what each
 * file contributed. stageForUpload walks the files newest first. It gets a slimmed line view of
 * each file from UploadLogLineSlimmer and passes it to writeStagedFile, which chooses a full copy,
 * a raw byte tail, a full slimmed rewrite or a capped slimmed rewrite. Newer files use up the
 * shared budget first. The slim summary and the manifest are written only after every file has
 * been handled.
 */
package com.renbenix.obtenix.uploadlog

import java.io.File
import java.io.OutputStreamWriter
import java.io.PrintWriter
import java.io.RandomAccessFile

/**
 * nowProvider sets the end of the 24-hour selection window, so callers can fix the clock instead
 * of reading the system time.
 */
class UploadLogFileSelector(
    private val nowProvider: () -> Long = { System.currentTimeMillis() },
    private val slimmingOptions: UploadLogSlimmingOptions = UploadLogSlimmingOptions()
) {
    fun stageForUpload(
        sourceDir: File,
        stagingDir: File,
        sourceType: String,
        maxStagedRawBytes: Long = 4L * 1024 * 1024,
        maxFileTailBytes: Long = 2L * 1024 * 1024
    ): UploadLogSelectionResult {
        // The staging directory is wiped on every call, so leftovers from an earlier run cannot
        // sit beside the new manifest.
        if (stagingDir.exists()) {
            stagingDir.deleteRecursively()
        }
        stagingDir.mkdirs()

        val now = nowProvider()
        // The order is newest first, with the name breaking ties. It decides which files get
        // budget first and the order of the manifest rows.
        val allFiles = sourceDir.walkTopDown()
            .filter { it.isFile }
            .sortedWith(compareByDescending<File> { it.lastModified() }.thenBy { it.name })
            .toList()

        // Files modified within the last 24 hours are candidates
        val windowStart = now - 24L * 60 * 60 * 1000
        val recentFiles = allFiles.filter { it.lastModified() >= windowStart }
        // Without recent files, only the newest file is staged, with a smaller tail
        val emergencyMode = recentFiles.isEmpty()
        // In emergency mode allFiles.take(1) is the newest file. If sourceDir holds no files at
        // all, nothing is staged and only the two summary files are written.
        val candidates = if (recentFiles.isNotEmpty()) recentFiles else allFiles.take(1)

        val manifestEntries = mutableListOf<ManifestEntry>()
        val slimmedLines = mutableListOf<UploadLogSlimmingSummaryEntry>()
        val slimmer = UploadLogLineSlimmer(slimmingOptions)
        // remainingBudget is reduced by the bytes actually written to staging, not by the original
        // file sizes.
        var remainingBudget = maxStagedRawBytes
        var includedBytes = 0L
        var omittedFiles = 0
        var omittedBytes = 0L

        allFiles.forEach { file ->
            val originalBytes = file.length()
            val selected = file in candidates
            val relativeName = file.relativeTo(sourceDir).path
            // A non-candidate is reported as outside_window. A candidate that arrives after the
            // budget is spent is reported as raw_limit.
            if (!selected || remainingBudget <= 0) {
                omittedFiles++
                omittedBytes += originalBytes
                manifestEntries += ManifestEntry(
                    fileName = relativeName,
                    lastModified = file.lastModified(),
                    originalBytes = originalBytes,
                    includedBytes = 0,
                    mode = "omitted",
                    omitReason = if (selected) "raw_limit" else "outside_window"
                )
                return@forEach
            }

            // Example with the defaults: a 3 MiB newest file gets min(3, 2, 4) = 2 MiB. A 5 MiB
            // second file gets min(5, 2, 2) = 2 MiB. A third file then meets a zero budget at the
            // check above.
            val allowedBytes = when {
                emergencyMode -> minOf(originalBytes, 512L * 1024, remainingBudget)
                else -> minOf(originalBytes, maxFileTailBytes, remainingBudget)
            }
            // The budget is positive at this point, so this is reached only for a zero-length
            // file, which is logged as a raw_limit omission.
            if (allowedBytes <= 0) {
                omittedFiles++
                omittedBytes += originalBytes
                manifestEntries += ManifestEntry(
                    fileName = relativeName,
                    lastModified = file.lastModified(),
                    originalBytes = originalBytes,
                    includedBytes = 0,
                    mode = "omitted",
                    omitReason = "raw_limit"
                )
                return@forEach
            }

            val target = File(stagingDir, relativeName)
            target.parentFile?.mkdirs()
            // The slimmer runs on every staged file, even one that will later be copied unchanged.
            // Its summary entries are collected for every staged file.
            val slimmed = slimmer.slimFile(file, sourceType, relativeName)
            val written = writeStagedFile(
                source = file,
                target = target,
                relativePath = relativeName,
                result = slimmed,
                maxBytes = allowedBytes
            )
            slimmedLines += slimmed.summary.entries()
            // This can drop below zero when protected lines alone overrun the cap. The check above
            // then omits every later file.
            remainingBudget -= written.includedBytes
            includedBytes += written.includedBytes
            // Only shrinkage counts toward omittedBytes. A staged file larger than its source adds
            // nothing.
            if (originalBytes - written.includedBytes > 0) {
                omittedBytes += originalBytes - written.includedBytes
            }
            manifestEntries += ManifestEntry(
                fileName = relativeName,
                lastModified = file.lastModified(),
                originalBytes = originalBytes,
                includedBytes = written.includedBytes,
                mode = written.mode,
                omitReason = written.omitReason
            )
        }

        val manifestFile = File(stagingDir, "upload_manifest.tsv")
        val slimSummaryFile = File(stagingDir, "upload_slim_summary.tsv")
        // The total covers every file found, including those outside the window.
        val totalOriginalBytes = allFiles.sumOf { it.length() }
        UploadLogSlimmingSummary.write(slimSummaryFile, slimmedLines)
        writeManifest(
            manifestFile = manifestFile,
            sourceType = sourceType,
            windowStart = windowStart,
            windowEnd = now,
            totalOriginalBytes = totalOriginalBytes,
            totalIncludedBytes = includedBytes,
            omittedFiles = omittedFiles,
            omittedBytes = omittedBytes,
            entries = manifestEntries
        )

        return UploadLogSelectionResult(
            sourceDir = sourceDir,
            stagingDir = stagingDir,
            manifestFile = manifestFile,
            slimSummaryFile = slimSummaryFile,
            totalOriginalBytes = totalOriginalBytes,
            totalIncludedBytes = includedBytes,
            omittedFiles = omittedFiles,
            omittedBytes = omittedBytes
        )
    }

    private fun writeStagedFile(
        source: File,
        target: File,
        relativePath: String,
        result: UploadLogSlimmingResult,
        maxBytes: Long
    ): StagedFile {
        val originalBytes = source.length()
        val protectedBytes = result.protectedBytes
        return when {
            // Slimmed output is used when the slimmer changed something, or when the file must be
            // cut and has protected lines that a raw byte tail could lose.
            result.changed || (originalBytes > maxBytes && protectedBytes != 0L) -> {
                // The slimmed text fits the cap, so it is written whole. An unchanged file with
                // protected lines that fits is still labelled full.
                if (result.slimmedBytes <= maxBytes) {
                    writeLines(target, result.lines)
                    StagedFile(
                        includedBytes = target.length(),
                        mode = if (result.changed) "slimmed" else "full",
                        omitReason = if (result.changed) "line_slimmed" else ""
                    )
                } else {
                    // The mode compares the slimmer's protected total against the cap. Protected
                    // lines beyond the cap are still written in full.
                    StagedFile(
                        includedBytes = writeCappedSlimmedFile(
                            target = target,
                            relativePath = relativePath,
                            result = result,
                            maxBytes = maxBytes
                        ),
                        mode = if (protectedBytes > maxBytes) "protected_over_cap" else "slimmed_tail",
                        omitReason = if (protectedBytes <= maxBytes) "tail_limit" else "protected_over_cap"
                    )
                }
            }

            // maxBytes never exceeds originalBytes, so equality means the whole file fits and is
            // copied byte for byte.
            originalBytes == maxBytes -> {
                source.copyTo(target, overwrite = true)
                StagedFile(
                    includedBytes = originalBytes,
                    mode = "full",
                    omitReason = ""
                )
            }

            else -> {
                // Here originalBytes > maxBytes, so only the last maxBytes bytes are kept. The
                // first kept line may be cut partway through.
                copyTail(source = source, target = target, byteCount = maxBytes)
                StagedFile(
                    includedBytes = target.length(),
                    mode = "tail",
                    omitReason = "tail_limit"
                )
            }
        }
    }

    private fun writeCappedSlimmedFile(
        target: File,
        relativePath: String,
        result: UploadLogSlimmingResult,
        maxBytes: Long
    ): Long {
        // With no protected lines, this keeps as many trailing lines as fit in maxBytes.
        if (result.protectedBytes == 0L) {
            val selectedLines = tailLinesWithin(result.lines, maxBytes)
            writeLines(target, selectedLines)
            result.summary.recordCap(
                fileName = relativePath,
                mode = "slimmed_tail",
                originalBytes = result.slimmedBytes,
                includedBytes = target.length(),
                reason = "cap:$maxBytes"
            )
            return target.length()
        }

        // The marker line is added to the protected set, so readers of the staged file can see the
        // cap, the slimmed size and the protected size.
        val capMarker = UploadLogSlimmedLine(
            text = "[CJM642_UPLOAD_SLIM] category=cap action=protected_tail capBytes=$maxBytes slimmedBytes=${result.slimmedBytes} protectedBytes=${result.protectedBytes}",
            protectedLine = true
        )
        // All protected lines are written first and regular lines after them, so their original
        // interleaving is not kept in the output.
        val protectedLines = result.lines.filter { it.protectedLine } + capMarker
        val protectedBytes = protectedLines.sumOf { it.byteSize }
        // Example: maxBytes 1000 with 300 protected bytes, marker included, leaves 700 bytes for
        // regular lines. If protected bytes exceed the cap, the budget is 0 and only protected
        // lines are written.
        val tailBudget = (maxBytes - protectedBytes).coerceAtLeast(0L)
        val regularLines = tailLinesWithin(result.lines.filterNot { it.protectedLine }, tailBudget)
        writeLines(target, protectedLines + regularLines)
        result.summary.recordCap(
            fileName = relativePath,
            mode = "protected_tail",
            originalBytes = result.slimmedBytes,
            includedBytes = target.length(),
            reason = "cap:$maxBytes"
        )
        return target.length()
    }

    private fun tailLinesWithin(
        lines: List<UploadLogSlimmedLine>,
        maxBytes: Long
    ): List<UploadLogSlimmedLine> {
        val selected = ArrayList<UploadLogSlimmedLine>()
        var bytes = 0L
        for (line in lines.asReversed()) {
            // A line that does not fit is skipped instead of ending the scan, so shorter, older
            // lines can still fill the remaining room.
            if (bytes + line.byteSize > maxBytes) {
                continue
            }
            selected += line
            bytes += line.byteSize
        }
        // Lines were gathered newest first, so reversing restores their file order.
        selected.reverse()
        return selected
    }

    private fun writeLines(target: File, lines: List<UploadLogSlimmedLine>) {
        target.outputStream().bufferedWriter(Charsets.UTF_8).use { writer ->
            lines.forEach { line ->
                writer.write(line.text)
                // newLine writes the platform line separator, and its bytes are counted in
                // target.length().
                writer.newLine()
            }
        }
    }

    private fun copyTail(source: File, target: File, byteCount: Long) {
        RandomAccessFile(source, "r").use { input ->
            target.outputStream().use { output ->
                val start = (source.length() - byteCount).coerceAtLeast(0)
                input.seek(start)
                val buffer = ByteArray(64 * 1024)
                var remaining = byteCount
                while (remaining > 0) {
                    val requested = minOf(buffer.size.toLong(), remaining).toInt()
                    val read = input.read(buffer, 0, requested)
                    // The loop stops at end of file if the source has shrunk since its length was
                    // read.
                    if (read <= 0) {
                        break
                    }
                    output.write(buffer, 0, read)
                    remaining -= read
                }
            }
        }
    }

    private fun writeManifest(
        manifestFile: File,
        sourceType: String,
        windowStart: Long,
        windowEnd: Long,
        totalOriginalBytes: Long,
        totalIncludedBytes: Long,
        omittedFiles: Int,
        omittedBytes: Long,
        entries: List<ManifestEntry>
    ) {
        manifestFile.parentFile?.mkdirs()
        // The layout is key-tab-value header lines, then a column header line, then one row per
        // ManifestEntry.
        PrintWriter(OutputStreamWriter(manifestFile.outputStream(), Charsets.UTF_8).buffered()).use { writer ->
            writer.println("policyVersion\tCJM642_LOG_UPLOAD_V2")
            writer.println("sourceType\t${sourceType.safeField()}")
            writer.println("windowStart\t$windowStart")
            writer.println("windowEnd\t$windowEnd")
            writer.println("totalOriginalBytes\t$totalOriginalBytes")
            writer.println("totalIncludedBytes\t$totalIncludedBytes")
            writer.println("omittedFiles\t$omittedFiles")
            writer.println("omittedBytes\t$omittedBytes")
            writer.println("slimSummaryFile\tupload_slim_summary.tsv")
            writer.println("fileName\tlastModified\toriginalBytes\tincludedBytes\tmode\tomitReason")
            // Each field of a row goes through safeField before joining, while the numeric header
            // values are written as they are.
            entries.forEach { entry ->
                writer.println(
                    listOf(
                        entry.fileName,
                        entry.lastModified.toString(),
                        entry.originalBytes.toString(),
                        entry.includedBytes.toString(),
                        entry.mode,
                        entry.omitReason
                    ).joinToString("\t") { field -> field.safeField() }
                )
            }
        }
    }

    private fun String.safeField(): String {
        return UploadLogSlimmingSummary.safeField(this)
    }

    // ManifestEntry holds one manifest row for every file found, whether it was staged or omitted.
    // includedBytes is 0 for an omitted file.
    private data class ManifestEntry(
        val fileName: String,
        val lastModified: Long,
        val originalBytes: Long,
        val includedBytes: Long,
        val mode: String,
        val omitReason: String
    )

    // StagedFile holds the outcome of writeStagedFile for one file. An empty omitReason means the
    // file was staged without loss.
    private data class StagedFile(
        val includedBytes: Long,
        val mode: String,
        val omitReason: String
    )
}
