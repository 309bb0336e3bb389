/*
 * Holds the display strings and format patterns for home summary text in one immutable value. Only
 * the wireless, legacy-hiding, clock and locale fields have defaults, so every other text must be
 * passed in when an instance is built.
 */
package com.renbenix.obtenix.phone.devicebehaviorledger

import java.util.Locale

/**
 * The wireless room formatter default uses the positional %1$s placeholder, so it takes the room
 * text as its first argument. clockPattern defaults to HH:mm, which standard date patterns read as
 * 24-hour hours and minutes. Locale.getDefault() is evaluated once per instance at construction,
 * so later changes to the default locale leave existing instances unchanged. Locale also takes
 * part in the generated equals.
 */
data class DeviceBehaviorLedgerHomeSummaryTextSet(
    val recentSummaryFormatter: String,
    val todaySummaryWithClockFormatter: String,
    val todaySummaryFormatter: String,
    val dynamicCountFormatter: String,
    val dynamicCountSingleFormatter: String,
    val maxDisplayCountFormatter: String,
    val activityDurationPrimaryFormatter: String,
    val pointPrimaryFormatter: String,
    val environmentMotionTitle: String,
    val missedCallTitle: String,
    val callTitle: String,
    val silentWatchStartTitle: String,
    val silentWatchEndTitle: String,
    val remoteControlStartTitle: String,
    val remoteControlEndTitle: String,
    val operationFallbackTitle: String,
    val operationOpenTitleFormatter: String,
    val selfCheckCompletedTitle: String,
    val powerOnRunningTitle: String,
    val buttonReturnDesktopTitle: String,
    val appFallbackTitle: String,
    val appUsageTitleFormatter: String,
    val appOpenFallbackTitle: String,
    val appOpenTitleFormatter: String,
    val appRunningFallbackTitle: String,
    val appRunningTitleFormatter: String,
    val activityFallbackTitle: String,
    val durationMinutesFormatter: String,
    val durationHoursFormatter: String,
    val durationHoursMinutesFormatter: String,
    val wirelessSosPressedTitle: String = "紧急求助按钮被按下",
    val wirelessPirActivityFallbackTitle: String = "有活动",
    val wirelessPirSingleRoomTitleFormatter: String = "%1\$s有活动",
    val wirelessPirMultiRoomActivityTitle: String = "多个房间有活动",
    val wirelessPirRoomSeparator: String = "、",
    val hiddenLegacyLatestTexts: Set<String> = emptySet(),
    val clockPattern: String = "HH:mm",
    val locale: Locale = Locale.getDefault()
)
