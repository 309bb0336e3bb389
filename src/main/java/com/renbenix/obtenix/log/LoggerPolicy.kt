/*
 * Decides, for each log call, whether it reaches logcat or is written to the log file, based on
 * the build type, the level and the message text. Both paths share one limiting scheme: limitRule
 * chooses a time window for a message, normalizeEventKey turns the message into a key, and a
 * LogRateLimiter lets through at most one message per key and window. configure (or the test
 * resets) swaps the whole config and empties both limiters, so old windows never carry over into a
 * new mode. Formatted messages are expected as "tag,<field>,message" and are split by
 * parseFormattedMessage.
 */
package com.renbenix.obtenix.log

import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

/**
 * Centralized Logger policy. Decides whether a call reaches logcat or is flushed to disk based on
 * build flavor, log level and message content.
 */
object LoggerPolicy {
    /**
     * Window lengths in milliseconds; every rule built from them allows one message per window.
     */
    private const val HIGH_FREQUENCY_WINDOW_MS = 10_000L
    private const val NETWORK_SUCCESS_WINDOW_MS = 5_000L
    private const val STABLE_STATE_WINDOW_MS = 60_000L
    private const val DEFAULT_RELEASE_INFO_WINDOW_MS = 60_000L

    /**
     * Matched exactly and case-sensitively against the parsed tag, unlike the keyword lists, which
     * are matched against the lowercased body.
     */
    private val highFrequencyTags = setOf(
        "CameraCustomManager",
        "PictureChangeDetectorManager",
        "CameraSensorEventObserver",
        "ScreenLightManager",
        "CameraSensorVideoRecorder",
        "BaseEventObserver",
        "LogInfoTask",
        "NetworkTimeHelper",
        "LocationDisplayManager",
        "WeatherDisplayManager",
        "GetWeatherUtil"
    )

    /**
     * Lowercase so they can match the body, which limitRule lowercases first.
     */
    private val stableStateKeywords = listOf(
        "still keep on",
        "in xjb keep on",
        "canautoenterscreen",
        "display is not on",
        "callback null",
        "already in log uploading",
        "no log exist to upload"
    )

    private val criticalInfoKeywords = listOf(
        "app start",
        "process start",
        "version",
        "upload",
        "start recording",
        "stop recording",
        "录制",
        "上传",
        "自恢复",
        "恢复",
        "异常",
        "失败",
        "崩溃",
        "crash",
        "exception",
        "error",
        "fail"
    )

    /**
     * Separate limiters, so a message let through to logcat does not use up its file allowance, or
     * the other way round.
     */
    private val logcatLimiter = LogRateLimiter()
    private val fileLimiter = LogRateLimiter()

    /**
     * Volatile so a config replaced by configure is seen by threads that log at the same time.
     */
    @Volatile
    private var config = LoggerPolicyConfig(isDebugBuild = false)

    /**
     * Clearing the limiters here drops every open window, so the first matching message after a
     * reconfigure always passes.
     */
    fun configure(isDebugBuild: Boolean) {
        config = LoggerPolicyConfig(isDebugBuild)
        logcatLimiter.clear()
        fileLimiter.clear()
    }

    fun sanitize(message: String): String {
        return LogSanitizer.sanitizeLogMessage(message)
    }

    /**
     * In debug builds ERROR and WARN always pass and lower levels are rate limited only when
     * limitRule finds a rule; in release builds only ERROR and WARN reach logcat.
     */
    fun shouldLogToLogcat(level: LoggerLevel, formattedMessage: String): Boolean {
        if (config.isDebugBuild) {
            return when (level) {
                LoggerLevel.ERROR,
                LoggerLevel.WARN -> true
                LoggerLevel.INFO,
                LoggerLevel.DEBUG,
                LoggerLevel.VERBOSE,
                LoggerLevel.TRACE -> logcatLimiter.allow("logcat", level, formattedMessage, limitRule(level, formattedMessage))
            }
        }
        return level == LoggerLevel.ERROR || level == LoggerLevel.WARN
    }

    /**
     * [shouldWriteToFile] decides based on the 1-char file prefix:
     *
     *  - ERROR / WARN are **always** retained.
     *  - INFO is rate limited unless [LogFilterConfig.shouldKeepInfo] keeps it.
     *  - DEBUG / VERBOSE / TRACE are not written.
     *  - Anything that is not a parseable log line, or has another prefix, is written as-is.
     */
    fun shouldWriteToFile(log: String): Boolean {
        // A line that LogFilterConfig cannot parse is kept rather than dropped.
        val parsedLogLine = LogFilterConfig.parse(log) ?: return true
        // The prefix is lowercased before the comparison, so upper and lower case prefixes are
        // treated the same.
        return when (parsedLogLine.level.lowercaseChar()) {
            LoggerLevel.ERROR.filePrefix, LoggerLevel.WARN.filePrefix -> true
            LoggerLevel.INFO.filePrefix -> shouldWriteInfoToFile(parsedLogLine)
            LoggerLevel.DEBUG.filePrefix,
            LoggerLevel.VERBOSE.filePrefix,
            LoggerLevel.TRACE.filePrefix -> false
            else -> true
        }
    }

    /** Levels that are kept in file output. */
    fun isFileLevel(level: LoggerLevel): Boolean {
        return level == LoggerLevel.ERROR || level == LoggerLevel.WARN || level == LoggerLevel.INFO
    }

    /**
     * True only in release builds for DEBUG, VERBOSE and TRACE, which shouldLogToLogcat never
     * keeps there and shouldWriteToFile drops once their prefix is parsed.
     */
    fun canSkipFormatting(level: LoggerLevel): Boolean {
        return !config.isDebugBuild && (level == LoggerLevel.DEBUG ||
            level == LoggerLevel.VERBOSE ||
            level == LoggerLevel.TRACE)
    }

    /**
     * INFO lines that LogFilterConfig.shouldKeepInfo accepts skip the limiter completely; the rest
     * are limited under the "file" sink key.
     */
    private fun shouldWriteInfoToFile(parsedLogLine: ParsedLogLine): Boolean {
        if (LogFilterConfig.shouldKeepInfo(parsedLogLine)) return true
        return fileLimiter.allow(
            sink = "file",
            level = LoggerLevel.INFO,
            formattedMessage = buildString {
                // Rebuilds the "tag,0,message" shape so that parseFormattedMessage can recover the
                // tag and body; with no tag, the message is used alone.
                parsedLogLine.tag?.let { append(it).append(",0,") }
                append(parsedLogLine.message)
            },
            rule = if (config.isDebugBuild) {
                limitRule(LoggerLevel.INFO, buildString {
                    parsedLogLine.tag?.let { append(it).append(",0,") }
                    append(parsedLogLine.message)
                })
            } else {
                // In release builds a line that matches no rule still gets the default rule, so an
                // INFO line with the same normalized key is written at most once per 60 s.
                limitRule(LoggerLevel.INFO, buildString {
                    parsedLogLine.tag?.let { append(it).append(",0,") }
                    append(parsedLogLine.message)
                }) ?: RateLimitRule(DEFAULT_RELEASE_INFO_WINDOW_MS, 1)
            }
        )
    }

    /**
     * Rules are tried in order and the first match wins: network success (5 s), then
     * high-frequency tag or body (10 s), then stable-state keyword (60 s); null means no limit.
     */
    private fun limitRule(level: LoggerLevel, formattedMessage: String): RateLimitRule? {
        val parts = parseFormattedMessage(formattedMessage)
        val tag = parts.tag
        val body = parts.message.lowercase(Locale.getDefault())
        // ERROR and WARN are never limited, even when their text would match a rule below.
        if (level == LoggerLevel.ERROR || level == LoggerLevel.WARN) return null

        return when {
            isNetworkSuccess(body) -> RateLimitRule(NETWORK_SUCCESS_WINDOW_MS, 1)
            tag in highFrequencyTags || isHighFrequencyMessage(body) -> RateLimitRule(HIGH_FREQUENCY_WINDOW_MS, 1)
            stableStateKeywords.any { body.contains(it) } -> RateLimitRule(STABLE_STATE_WINDOW_MS, 1)
            else -> null
        }
    }

    /**
     * Failure summaries are checked first, so a line such as "network response: status: 503" is
     * not throttled as a success; it can still fall through to the later rules.
     */
    private fun isNetworkSuccess(body: String): Boolean {
        if (isNetworkFailureSummary(body)) return false
        val networkMarker = body.startsWith("network in:") ||
            body.startsWith("in:") ||
            body.startsWith("network response:") ||
            body.startsWith("debug, network response:") ||
            body.startsWith("debug, cachesummary") ||
            body.startsWith("debug, headerscount=") ||
            body.startsWith("headerscount=") ||
            body.startsWith("debug, status:") ||
            body == "maxage0 enabled" ||
            body.startsWith("debug, auth header enabled")
        // The upload markers below share the 5 s network-success window.
        if (networkMarker) return true

        return body.contains("开始put上传文件") ||
            body.startsWith("upload endpoint:") ||
            body.contains("recording upload") && body.contains("network response")
    }

    /**
     * The regex matches a 4xx or 5xx code after "code" or "status" and ":" or "=", for example
     * "status: 404" or "code=500", but not "code=200".
     */
    private fun isNetworkFailureSummary(body: String): Boolean {
        return body.contains("auth header missing") ||
            body.contains("failed") ||
            body.contains("failure") ||
            body.contains("exception") ||
            body.contains(" ex:") ||
            Regex("""\b(code|status)\s*[:=]\s*[45]\d\d""").containsMatchIn(body)
    }

    /**
     * Compared against the lowercased body, so the English markers are written in lowercase.
     */
    private fun isHighFrequencyMessage(body: String): Boolean {
        return body.contains("onpreviewframe") ||
            body.contains("imageguard event=") ||
            body.contains("framesleep") ||
            body.contains("brightness") ||
            body.contains("grid_frame") ||
            body.contains("grid_trigger") ||
            body.contains("score:") ||
            body.contains("triggerstartrecordingwrapper: begin") ||
            body.contains("event type:") ||
            body.startsWith("event:") ||
            body.contains("videoframedrop") ||
            body.contains("videoptsadjust") ||
            body.contains("videoptsdrift") ||
            body.contains("frametiming") ||
            body.contains("cleanupresources:") ||
            body.contains("recordingindicator:") ||
            body.contains("媒体编码器设置完成") ||
            body.contains("录制开始时间设置为") ||
            body.contains("录制首帧pts") ||
            body.contains("录制结果pts") ||
            body.contains("fast-start(mp4parser) 准备处理") ||
            body.contains("fast-start(mp4parser) 处理详情") ||
            body.contains("fast-start(mp4parser) 临时文件清理完成") ||
            body.contains("stop任务cancelled") ||
            body.contains("录制stop任务cancelled")
    }

    /**
     * limit = 3 keeps commas inside the body: "Cam,0,a, b" gives tag "Cam" and body "a, b"; with
     * fewer than two commas the whole string is the body and the tag is null.
     */
    private fun parseFormattedMessage(formattedMessage: String): ParsedFormattedLog {
        val parts = formattedMessage.split(",", limit = 3)
        return if (parts.size >= 3) {
            ParsedFormattedLog(parts[0], parts[2])
        } else {
            ParsedFormattedLog(null, formattedMessage)
        }
    }

    internal fun normalizedEventKeyForTest(level: LoggerLevel, formattedMessage: String): String {
        return normalizeEventKey(level, formattedMessage)
    }

    /**
     * Gives both limiters an injected clock, so tests can move time past a window on purpose.
     */
    internal fun resetForTest(isDebugBuild: Boolean, nowProvider: () -> Long) {
        config = LoggerPolicyConfig(isDebugBuild)
        logcatLimiter.nowProvider = nowProvider
        fileLimiter.nowProvider = nowProvider
        logcatLimiter.clear()
        fileLimiter.clear()
    }

    internal fun resetClockForTest() {
        logcatLimiter.nowProvider = { System.currentTimeMillis() }
        fileLimiter.nowProvider = { System.currentTimeMillis() }
        logcatLimiter.clear()
        fileLimiter.clear()
    }

    /**
     * Known network and upload lines collapse to one fixed key, so for example every request line
     * shares one 5 s window whatever its URL.
     */
    private fun normalizeEventKey(level: LoggerLevel, formattedMessage: String): String {
        val parts = parseFormattedMessage(formattedMessage)
        stableEventKeyFromBody(parts.message)?.let { stableKey ->
            return "${level.name}:$stableKey"
        }
        // Otherwise variable parts are masked in order, with hex before plain digits: body "frame
        // 123 at 0x1f" with tag "Cam" becomes "INFO:Cam:frame # at <hex>".
        val normalizedBody = parts.message
            .lowercase(Locale.getDefault())
            .replace(Regex("source=[^\\s,]+"), "source=<source>")
            .replace(Regex("https?://\\S+"), "<url>")
            .replace(Regex("[0-9a-f]{8}-[0-9a-f-]{13,}", RegexOption.IGNORE_CASE), "<id>")
            .replace(Regex("0x[0-9a-f]+", RegexOption.IGNORE_CASE), "<hex>")
            .replace(Regex("-?\\d+(\\.\\d+)?"), "#")
            .replace(Regex("\\s+"), " ")
            .trim()
        return "${level.name}:${parts.tag.orEmpty()}:$normalizedBody"
    }

    /**
     * Uses the same prefixes as isNetworkSuccess, so each message limited as a network success
     * also gets a shared stable key.
     */
    private fun stableEventKeyFromBody(message: String): String? {
        val body = message.lowercase(Locale.getDefault()).trim()
        return when {
            body.startsWith("network in:") || body.startsWith("in:") -> "network:request"
            body.startsWith("network response:") || body.startsWith("debug, network response:") -> "network:response"
            body.startsWith("debug, cachesummary") -> "network:cache-summary"
            body.startsWith("debug, headerscount=") || body.startsWith("headerscount=") -> "network:headers-count"
            body.startsWith("debug, status:") -> "network:status"
            body == "maxage0 enabled" -> "network:max-age"
            body.startsWith("debug, auth header enabled") -> "network:auth-header-enabled"
            body.contains("开始put上传文件") -> "upload:put-file"
            body.startsWith("upload endpoint:") -> "upload:endpoint"
            body.contains("recording upload") && body.contains("network response") -> "upload:recording-response"
            else -> null
        }
    }

    private data class ParsedFormattedLog(val tag: String?, val message: String)

    private data class RateLimitRule(val windowMs: Long, val maxCount: Int)

    private class LogRateLimiter {
        var nowProvider: () -> Long = { System.currentTimeMillis() }
        private val states = ConcurrentHashMap<String, LogWindowState>()

        /**
         * A null rule always passes and creates no state; otherwise the key is the sink plus the
         * normalized event key.
         */
        fun allow(sink: String, level: LoggerLevel, formattedMessage: String, rule: RateLimitRule?): Boolean {
            val effectiveRule = rule ?: return true
            val now = nowProvider()
            val key = "$sink:${normalizeEventKey(level, formattedMessage)}"
            // A new state starts with count 0 at now, so the first call falls through to count 1
            // and passes, and a second call within the window is refused when maxCount is 1.
            val state = states.getOrPut(key) { LogWindowState(windowStart = now, count = 0) }
            // Locking the state object for one key makes the check and the update of that key's
            // count happen as one step across threads.
            synchronized(state) {
                // Once the window has passed, a new window starts at this call and counts it as
                // the first message.
                if (now - state.windowStart >= effectiveRule.windowMs) {
                    state.windowStart = now
                    state.count = 1
                    return true
                }
                if (state.count >= effectiveRule.maxCount) return false
                state.count += 1
                return true
            }
        }

        /**
         * Entries stay in the map until this is called.
         */
        fun clear() {
            states.clear()
        }
    }

    private data class LogWindowState(var windowStart: Long, var count: Int)
}
