package com.renbenix.obtenix.phone.devicebehaviorledger

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

private const val REPLAY_TITLE_TIME_PATTERN = "HH:mm:ss"

/** 回放起始定位的事件时间：依次取 displayStartTs、startTs、fallbackRangeStart 中第一个正值。 */
fun PeaceActivityReplayNavigationArgs.replayDisplayStartTs(
    fallbackRangeStart: Long? = null,
): Long? = displayStartTs?.takeIf { it > 0L }
    ?: startTs?.takeIf { it > 0L }
    ?: fallbackRangeStart?.takeIf { it > 0L }

/** 回放页标题：显示回放起始时间（HH:mm:ss），无可用时间时回退为 sourceTitle。 */
fun PeaceActivityReplayNavigationArgs.replayTitleTimeLabel(): String {
    // No fallback range is passed here, so only displayStartTs or startTs can supply the time.
    val ts = replayDisplayStartTs()
    if (ts == null || ts <= 0L) return sourceTitle
    // The time is in epoch milliseconds, shown in the device's default locale and time zone.
    return SimpleDateFormat(REPLAY_TITLE_TIME_PATTERN, Locale.getDefault())
        .format(Date(ts))
}
