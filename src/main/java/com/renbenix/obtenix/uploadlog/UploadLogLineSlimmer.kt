/*
 * Reduces a log file to a smaller copy for upload, keeping failures, their stack traces and listed
 * diagnostic markers word for word while sampling, summarizing or collapsing repetitive noise,
 * long machine payloads and repeated soft failures. Each raw line is parsed into level, tag and
 * message, then a single when with a fixed priority picks its fate: stack continuation, strong
 * critical, protected diagnostic, soft failure, generic failure, long-line category, noise
 * category, or plain pass-through. Every decision is also recorded in an UploadLogSlimmingSummary
 * as output lines accumulate in input order. Soft-failure buckets are flushed only after the whole
 * file is read, so their last lines and aggregate lines land at the end of the output.
 */
package com.renbenix.obtenix.uploadlog

import java.io.File
import java.security.MessageDigest
import java.util.Locale

/**
 * Keeps no state besides the options; every counter and bucket is a local of slimFile, so each
 * call starts fresh.
 */
class UploadLogLineSlimmer(
    private val options: UploadLogSlimmingOptions = UploadLogSlimmingOptions(),
) {
    /**
     * fileName only labels summary records, while sourceType is written into summary lines.
     * changed becomes true when a line is dropped, replaced or aggregated; lines kept raw in
     * diagnostic mode do not set it.
     */
    fun slimFile(source: File, sourceType: String, fileName: String): UploadLogSlimmingResult {
        val lines = ArrayList<UploadLogSlimmedLine>()
        val summary = UploadLogSlimmingSummary(sourceType)
        // Keys combine the noise category with the normalized message, so lines that differ only
        // in numbers or hex ids share one count.
        val noiseCounts = LinkedHashMap<String, Int>()
        // Insertion order is kept, so aggregate lines come out in the order their buckets were
        // first opened.
        val softFailureBuckets = LinkedHashMap<String, SoftFailureBucket>()
        var changed = false
        // Set after a critical or failure line so that following stack trace lines are kept too.
        var inCriticalBlock = false

        // useLines closes the reader once the sequence has been consumed; lines arrive without
        // their terminators.
        source.bufferedReader().useLines { sequence ->
            sequence.forEachIndexed { zeroBased, rawLine ->
                val lineNumber = zeroBased + 1
                val parsed = parseLine(rawLine)
                // All keyword checks run on this lowercased payload, which excludes the timestamp
                // prefix when one is present.
                val normalized = parsed.payload.lowercase(Locale.getDefault())
                val seen = extractSeen(rawLine, lineNumber)
                // One byte is added for the newline that line splitting removed, so "abc" counts
                // 4; text is encoded as UTF-8, so each CJK character adds 3.
                val originalBytes = rawLine.toByteArray().size.toLong() + 1L

                // Order matters: every soft failure also matches isGenericFailure, so it must be
                // tested first, and strong critical comes before both, so an 'e' or 'w' level line
                // that mentions retrying is still kept whole.
                when {
                    // Only applies while the flag is set; an "at ..." line outside a block falls
                    // through to the later checks.
                    inCriticalBlock && isStackContinuation(parsed.payload) -> {
                        lines += UploadLogSlimmedLine(rawLine, true)
                    }
                    isStrongCritical(parsed, normalized) -> {
                        inCriticalBlock = true
                        lines += UploadLogSlimmedLine(rawLine, true)
                    }
                    // Clearing the flag means stack-like lines after a diagnostic marker are no
                    // longer kept as continuations.
                    isProtectedDiagnosticLine(normalized) -> {
                        inCriticalBlock = false
                        lines += UploadLogSlimmedLine(rawLine, true)
                    }
                    isRecoverableSoftFailure(normalized) -> {
                        val message = normalizeKey(parsed.message)
                        val key = "soft_failure|$message"
                        // Lines such as "sync failed, will retry in 5s" and "... in 30s" both
                        // normalize to "... in #s" and land in the same bucket.
                        val bucket = softFailureBuckets.getOrPut(key) { SoftFailureBucket(fileName, shortHash(key)) }
                        bucket.add(rawLine, seen, originalBytes)
                        // Only the first occurrence is written in place; later ones are held in
                        // the bucket until the end.
                        if (bucket.count == 1L) lines += UploadLogSlimmedLine(rawLine, true)
                        else changed = true
                        inCriticalBlock = false
                    }
                    isGenericFailure(normalized) -> {
                        inCriticalBlock = true
                        lines += UploadLogSlimmedLine(rawLine, true)
                    }
                    else -> {
                        val category = classifyLongLine(rawLine, parsed, normalized)
                        inCriticalBlock = false
                        if (category != null) {
                            // In diagnostic mode rtc, ice and sdp lines stay verbatim and are
                            // recorded as sampled, with identical original and slimmed sizes.
                            if (options.diagnosticMode && category.diagnosticRaw) {
                                lines += UploadLogSlimmedLine(rawLine, false)
                                summary.recordSampled(fileName, category.name, originalBytes, originalBytes, seen, shortHash(rawLine))
                            } else {
                                // The summary line replaces the raw line and is marked protected.
                                val summarized = summarizeLongLine(rawLine, parsed, category.name, sourceType)
                                lines += UploadLogSlimmedLine(summarized, true)
                                summary.recordSummarized(fileName, category.name, originalBytes, summarized.toByteArray().size.toLong() + 1L, seen, shortHash(rawLine))
                                changed = true
                            }
                        } else {
                            val noise = classifyNoise(parsed, normalized)
                            if (noise == null) {
                                lines += UploadLogSlimmedLine(rawLine, false)
                            } else {
                                val key = "$noise|${normalizeKey(parsed.message)}"
                                val nextCount = (noiseCounts[key] ?: 0) + 1
                                noiseCounts[key] = nextCount
                                // With a limit of 3, the fourth heartbeat line carrying the same
                                // normalized message is dropped, though it is still counted in the
                                // summary.
                                if (nextCount <= options.maxSamplesPerNoiseKey) {
                                    lines += UploadLogSlimmedLine(rawLine, false)
                                    summary.recordSampled(fileName, noise, originalBytes, originalBytes, seen, shortHash(rawLine))
                                } else {
                                    summary.recordDropped(fileName, noise, originalBytes, seen, shortHash(rawLine))
                                    changed = true
                                }
                            }
                        }
                    }
                }
            }
        }

        // Repeated soft failures keep their first and last line plus one aggregate summary line.
        softFailureBuckets.values.forEach { bucket ->
            if (bucket.count > 1L) {
                // The last line is compared by text, so when the final occurrence reads exactly
                // like the first it is not written a second time.
                if (bucket.lastLine != bucket.firstLine) lines += UploadLogSlimmedLine(bucket.lastLine, true)
                // Counts the last line's bytes only when it was actually emitted.
                val lastBytes = if (bucket.lastLine != bucket.firstLine) bucket.lastLine.toByteArray().size.toLong() + 1L else 0L
                val aggregate = bucket.summaryLine()
                lines += UploadLogSlimmedLine(aggregate, true)
                // The reported size is the first line, the last line when emitted, and the
                // aggregate line, each with its own newline counted.
                summary.recordSoftFailure(bucket.fileName, "soft_failure", bucket.count, bucket.originalBytes, bucket.includedBytes + lastBytes + aggregate.toByteArray().size.toLong() + 1L, bucket.firstSeen, bucket.lastSeen, bucket.keyHash)
                changed = true
            }
        }

        // protectedBytes sums only lines flagged protected, while slimmedBytes sums every output
        // line.
        return UploadLogSlimmingResult(
            lines = lines,
            changed = changed,
            protectedBytes = lines.filter { it.protectedLine }.sumOf { it.byteSize },
            slimmedBytes = lines.sumOf { it.byteSize },
            summary = summary,
        )
    }

    private data class ParsedUploadLogLine(
        val payload: String,
        val level: Char?,
        val tag: String?,
        val message: String,
    )

    /**
     * Collects every occurrence of one normalized soft-failure message; originalBytes sums all
     * occurrences, while includedBytes holds only the first line's size.
     */
    private data class SoftFailureBucket(
        val fileName: String,
        val keyHash: String,
        var firstLine: String = "",
        var lastLine: String = "",
        var firstSeen: String = "",
        var lastSeen: String = "",
        var count: Long = 0,
        var originalBytes: Long = 0,
        var includedBytes: Long = 0,
    ) {
        fun add(line: String, seen: String, bytes: Long) {
            if (count == 0L) {
                firstLine = line
                firstSeen = seen
                includedBytes += bytes
            }
            lastLine = line
            lastSeen = seen
            count += 1
            originalBytes += bytes
        }

        fun summaryLine(): String =
            "[CJM642_UPLOAD_SLIM] category=soft_failure keyHash=$keyHash count=$count firstSeen=$firstSeen lastSeen=$lastSeen"
    }

    private data class LongLineCategory(val name: String, val diagnosticRaw: Boolean)

    /**
     * For "I:Uploader,42,sending batch" this yields level 'I', tag "Uploader" and message "sending
     * batch"; with fewer than three comma parts, such as "I:Tag,msg", the message is the whole
     * body "Tag,msg".
     */
    private fun parseLine(line: String): ParsedUploadLogLine {
        val payload = extractLogPayload(line)
        // Expected form: "<level>:<tag>,<field>,<message>"
        if (payload.length >= 3 && payload[1] == ':') {
            val body = payload.substring(2)
            val tagSplit = body.split(",", limit = 3)
            return ParsedUploadLogLine(payload, payload[0], tagSplit.getOrNull(0), if (tagSplit.size >= 3) tagSplit[2] else body)
        }
        return ParsedUploadLogLine(payload, null, null, payload)
    }

    /**
     * Matching is by substring on lowercased text, so these keywords count wherever they appear,
     * even inside longer words.
     */
    private fun isStrongCritical(parsed: ParsedUploadLogLine, normalized: String): Boolean {
        val level = parsed.level?.lowercaseChar()
        return level == 'e' || level == 'w' ||
            normalized.contains("crash") || normalized.contains("exception") || normalized.contains("stacktrace") ||
            normalized.contains("anr") || normalized.contains("fatal") || normalized.contains("throwable") ||
            normalized.contains("caused by") ||
            normalized.contains("upload failure") || normalized.contains("upload failed") ||
            normalized.contains("上传失败") || normalized.contains("异常") || normalized.contains("崩溃")
    }

    private fun isProtectedDiagnosticLine(normalized: String): Boolean =
        normalized.contains("diag_event domain=process") ||
            normalized.contains("previous_process_summary") ||
            normalized.contains("daemonservice:重新启动 main") ||
            normalized.contains("call_trace") ||
            normalized.contains("byeall:") ||
            normalized.contains("sensor_record_start_") ||
            isTaskIdMismatchDiagnostic(normalized)

    private fun isTaskIdMismatchDiagnostic(normalized: String): Boolean =
        normalized.contains("taskidmismatch:true") ||
            normalized.contains("taskid not match")

    /**
     * The leading spaces require each word to follow other text, so a payload that begins with
     * "error" matches only through one of the other terms.
     */
    private fun isGenericFailure(normalized: String): Boolean =
        normalized.contains(" failed") || normalized.contains(" fail:") || normalized.contains(" failure") ||
            normalized.contains(" error") || normalized.contains(" error:") ||
            normalized.contains(" timeout") || normalized.contains("timed out") || normalized.contains("失败")

    private fun isRecoverableSoftFailure(normalized: String): Boolean =
        isGenericFailure(normalized) && (
            normalized.contains("soft") ||
                normalized.contains("recoverable") ||
                normalized.contains("temporary") ||
                normalized.contains("will retry") ||
                normalized.contains("retry later") ||
                normalized.contains("retrying") ||
                normalized.contains("重试") ||
                normalized.contains("可恢复") ||
                normalized.contains("暂时")
            )

    /**
     * Works on the original payload, so the "Caused by:" and "Suppressed:" tests are
     * case-sensitive.
     */
    private fun isStackContinuation(line: String): Boolean {
        val trimmed = line.trimStart()
        return trimmed.startsWith("at ") || trimmed.startsWith("Caused by:") ||
            trimmed.startsWith("Suppressed:") || trimmed.startsWith("... ")
    }

    /**
     * The first matching rule wins; the returned name becomes both the summary category and the
     * prefix of the sampling key, and null means the line is kept verbatim.
     */
    private fun classifyNoise(parsed: ParsedUploadLogLine, normalized: String): String? {
        val tag = parsed.tag.orEmpty()
        if (tag == "WirelessDeviceManager" &&
            (normalized.contains("list not changed") || normalized.contains("no change") ||
                normalized.contains("skip save") || normalized.contains("skip upload") ||
                normalized.contains("跳过保存") || normalized.contains("跳过上传") || normalized.contains("列表未变化"))
        ) return "wireless_device_stable"
        if (normalized.contains("wireless433mcallback") || (normalized.contains("433m") && normalized.contains("raw"))) return "wireless_433m_raw"
        if ((normalized.contains("background") && normalized.contains("recycle") && normalized.contains("audit")) ||
            (normalized.contains("后台回收") && normalized.contains("审计"))
        ) return "background_recycle_audit"
        if (normalized.contains("scale") && (normalized.contains("album") || normalized.contains("photo") || normalized.contains("相册"))) return "album_scale_animation"
        if (normalized.contains("motion_recorded")) return "motion_recorded"
        if (tag == "BaseEventObserver" && !isGenericFailure(normalized)) return "base_event_observer_callback"
        if (tag == "MqttUtil" && isMqttProcessLog(normalized)) return "mqtt_process"
        if (normalized.contains("sn") && (normalized.contains("poll") || normalized.contains("轮询")) && !isGenericFailure(normalized)) return "serial_sn_poll"
        if (isImageLoadingLoop(normalized)) return "image_loading_loop"
        if (isCameraFrameLog(normalized)) return "camera_frame_state"
        return null
    }

    private fun isMqttProcessLog(normalized: String): Boolean =
        normalized.contains("heartbeat") || normalized.contains("ping") || normalized.contains("pong") ||
            normalized.contains("message arrived") || normalized.contains("publish success") ||
            normalized.contains("connect success") || normalized.contains("connection state") ||
            normalized.contains("mqtt receive") || normalized.contains("mqtt send") || normalized.contains("心跳")

    private fun isImageLoadingLoop(normalized: String): Boolean =
        (normalized.contains("image") || normalized.contains("avatar") || normalized.contains("glide") ||
            normalized.contains("picasso") || normalized.contains("图片") || normalized.contains("头像")) &&
            (normalized.contains("load") || normalized.contains("loading") || normalized.contains("加载"))

    private fun isCameraFrameLog(normalized: String): Boolean =
        normalized.contains("onpreviewframe") || normalized.contains("camera frame") ||
            normalized.contains("frame status") || normalized.contains("videoframe")

    /**
     * rtc, ice and sdp payloads are recognized by their content at any size, while json and
     * long_line apply only when the whole raw line, prefix included, reaches the byte threshold.
     */
    private fun classifyLongLine(line: String, parsed: ParsedUploadLogLine, normalized: String): LongLineCategory? {
        val bytes = line.toByteArray().size
        return when {
            normalized.contains("rtcstatsreport") || normalized.contains("statsreport") || normalized.contains("rtc raw stats") ->
                LongLineCategory("rtc_stats", diagnosticRaw = true)
            normalized.contains("candidate:") || normalized.contains("ice candidate") ->
                LongLineCategory("ice", diagnosticRaw = true)
            normalized.contains("sdp") && (normalized.contains("v=0") || normalized.contains("m=audio") || normalized.contains("m=video")) ->
                LongLineCategory("sdp", diagnosticRaw = true)
            bytes >= options.longLineThresholdBytes && looksLikeJson(parsed.payload) ->
                LongLineCategory("json", diagnosticRaw = false)
            bytes >= options.longLineThresholdBytes ->
                LongLineCategory("long_line", diagnosticRaw = false)
            else -> null
        }
    }

    /**
     * Hints come from extractHints joined with commas, falling back to the first 96 characters;
     * either way the hint is sanitized and capped at 160 characters.
     */
    private fun summarizeLongLine(line: String, parsed: ParsedUploadLogLine, type: String, sourceType: String): String {
        val originalBytes = line.toByteArray().size
        val hint = buildList {
            extractHints(line).forEach { add(it) }
        }.joinToString(",").ifEmpty { line.take(96) }
        return "[CJM642_UPLOAD_SLIM] type=$type originalBytes=$originalBytes hash=${shortHash(line)} sourceType=$sourceType tag=${parsed.tag.orEmpty()} hint=${sanitizeInline(hint)}"
    }

    /**
     * Each key contributes at most its first match; for example, "state":"connected" yields
     * "state=connected", with values limited to 48 characters.
     */
    private fun extractHints(line: String): List<String> {
        val keys = listOf("state", "connectionState", "iceConnectionState", "id", "mid", "ssrc", "type")
        return keys.mapNotNull { key ->
            Regex("\"?$key\"?\\s*[:=]\\s*\"?([A-Za-z0-9_.:-]{1,48})").find(line)?.let { "$key=${it.groupValues[1]}" }
        }
    }

    /**
     * Since && binds tighter than ||, the last clause accepts any text that contains "{" and a
     * quote followed by a colon.
     */
    private fun looksLikeJson(line: String): Boolean {
        val trimmed = line.trim()
        return (trimmed.startsWith("{") && trimmed.endsWith("}")) ||
            (trimmed.startsWith("[") && trimmed.endsWith("]")) ||
            trimmed.contains("{") && trimmed.contains("\":")
    }

    /**
     * For a line made of the short day-and-time stamp, ">" and then text, returns the text after
     * ">"; any other line is returned unchanged.
     */
    private fun extractLogPayload(line: String): String =
        loggerFileLineRegex.matchEntire(line)?.groupValues?.getOrNull(2) ?: line

    /**
     * Hex literals are collapsed first and digit runs last, so "retry 3 of 0x1f at deadbeef01"
     * becomes "retry # of #x# at #hex", because the digit pass also rewrites the 0 that was left
     * in "0x#".
     */
    private fun normalizeKey(message: String): String =
        message.lowercase(Locale.getDefault())
            .replace(Regex("0x[0-9a-f]+"), "0x#")
            .replace(Regex("\\b[0-9a-f]{8,}\\b"), "#hex")
            .replace(Regex("\\d+"), "#")
            .take(160)

    /**
     * Tries, in order, the prefix stamp, a 13-digit number starting with 1, and a date-time of the
     * form yyyy-MM-dd HH:mm:ss, before falling back to "line:N".
     */
    private fun extractSeen(line: String, lineNumber: Int): String =
        loggerFileLineRegex.matchEntire(line)?.groupValues?.getOrNull(1)
            ?: Regex("\\b1[0-9]{12}\\b").find(line)?.value
            ?: Regex("\\b\\d{4}-\\d{2}-\\d{2}[ T]\\d{2}:\\d{2}:\\d{2}(?:\\.\\d+)?\\b").find(line)?.value
            ?: "line:$lineNumber"

    private fun sanitizeInline(value: String): String =
        UploadLogSlimmingSummary.safeField(value).take(160)

    /**
     * Keeps the first 12 hex characters, that is 48 bits of the SHA-256 digest of the value's
     * bytes.
     */
    private fun shortHash(value: String): String {
        val digest = MessageDigest.getInstance("SHA-256").digest(value.toByteArray())
        return digest.joinToString("") { "%02x".format(it) }.take(12)
    }

    private companion object {
        /**
         * matchEntire requires the whole line to fit this pattern; group 1 is the stamp used as
         * the seen value, and group 2 is the payload.
         */
        val loggerFileLineRegex = Regex("^(\\d{1,2}-\\d{1,2} \\d{1,2}:\\d{1,2}:\\d{1,2})>(.*)$")
    }
}
