/*
 * Holds the log filtering tables and two helpers: one splits a raw log line, and the other decides
 * whether an info line is kept. parse expects a level character, a colon, then a comma-separated
 * payload. shouldKeepInfo takes that result and keeps a line by its tag or by a case-insensitive
 * keyword match on the message. The sampling maps are exposed for callers to look up by tag.
 */
package com.renbenix.obtenix.log

import java.util.Locale

object LogFilterConfig {
    val sampledInfoRules = mapOf(
        "BaseEventObserver" to InfoLogSampleRule(10 * 60 * 1000L, 1),
        "LogInfoTask" to InfoLogSampleRule(30 * 60 * 1000L, 1),
        "NetworkTimeHelper" to InfoLogSampleRule(10 * 60 * 1000L, 1),
        "LocationDisplayManager" to InfoLogSampleRule(5 * 60 * 1000L, 1),
        "WeatherDisplayManager" to InfoLogSampleRule(5 * 60 * 1000L, 1),
        "GetWeatherUtil" to InfoLogSampleRule(5 * 60 * 1000L, 1)
    )

    val sampledDebugRules = mapOf(
        "LocationDisplayManager" to InfoLogSampleRule(5 * 60 * 1000L, 1),
        "WeatherDisplayManager" to InfoLogSampleRule(5 * 60 * 1000L, 1),
        "LogInfoTask" to InfoLogSampleRule(30 * 60 * 1000L, 1)
    )

    internal fun parse(log: String): ParsedLogLine? {
        // Lines shorter than 3 chars, or without ':' as the second char, yield null; for example
        // "I:Tag,x,msg" parses but "Info" does not.
        if (log.length < 3 || log[1] != ':') return null
        val level = log[0]
        val payload = log.substring(2)
        val parts = payload.split(",", limit = 3)
        val tag = parts.getOrNull(0)
        // With fewer than three comma parts the whole payload is the message; for example
        // "Tag,a,b,c" gives tag "Tag" and message "b,c".
        val message = if (parts.size >= 3) parts[2] else payload
        return ParsedLogLine(level, tag, message)
    }

    internal fun shouldKeepInfo(parsed: ParsedLogLine): Boolean {
        val tag = parsed.tag ?: return true
        if (tag in infoKeepTags) return true
        // Lowercasing lets mixed-case messages such as "Upload Failed" match the lowercase
        // keywords; the Chinese keywords are unaffected.
        val lowerMessage = parsed.message.lowercase(Locale.getDefault())
        return infoKeepKeywords.any { it in lowerMessage }
    }

    private val infoKeepTags = setOf(
        "UserEventLogger"
    )

    private val infoKeepKeywords = listOf(
        "upload",
        "version",
        "app start",
        "process start",
        "diag_event domain=process",
        "event=admin_share_invite",
        "previous_process_summary",
        "daemonservice:重新启动 main",
        "exit_marker",
        "main_missing",
        "java_crash",
        "crash_restart",
        "watchdog_restart",
        "force_restart",
        "normal_exit",
        "watchdog_about_to_bite",
        "daemon_restart_unknown",
        "mqtt_online_check",
        "mqtt_stateful",
        "screen_light_camera_visibility_summary",
        "screen_light_camera_visibility_critical",
        "camera_screen_saver_renewal",
        "recording_light_enhance_summary",
        "sensor_record_trigger_summary",
        "grid_trigger_summary",
        "recording_frame_timing_summary",
        "imageguard summary",
        "launcher_device_event_summary",
        "launcher_device_event event=",
        "call_trace",
        "byeall:",
        "sensor_record_start_",
        "taskidmismatch:true",
        "taskid not match",
        "crash",
        "exception",
        "fail",
        "error",
        "录制",
        "上传",
        "异常",
        "失败",
        "崩溃"
    )
}
