package com.renbenix.obtenix.phone.ui.contact

import android.content.Context

import com.renbenix.changjingmao.phone.R
import com.renbenix.common.bean.FriendInfo
import com.renbenix.obtenix.context.AppInfoContext
import com.renbenix.obtenix.phone.devicebehaviorledger.DeviceBehaviorLedgerHomeSummaryDisplay
import com.renbenix.obtenix.phone.devicebehaviorledger.DeviceBehaviorLedgerHomeSummaryTextSet
import com.renbenix.obtenix.phone.devicenetworkstatus.DeviceNetworkStatusPresentation
import com.renbenix.obtenix.phone.devicenetworkstatus.DeviceNetworkStatusSnapshot
import com.renbenix.obtenix.phone.ui.navigation.hasActivityOverviewPermission
import com.renbenix.obtenix.phone.ui.navigation.hasPeaceActivityLedgerPermission
import com.renbenix.obtenix.phone.userrelation.RelationHelper
import com.renbenix.obtenix.ui.toast.ApplicationToastManager

/**
 * 5000 ms, so the overview permission toast stays for 5 seconds.
 */
internal const val ACTIVITY_OVERVIEW_PERMISSION_TOAST_DURATION_MS = 5000L
/**
 * This is true only when the overview is available and peace activity is not shown in any form.
 * For example, peaceActivityShown=false with all other arguments left at their defaults gives
 * true.
 */
internal fun shouldShowHomeLatestTrigger(
    peaceActivityShown: Boolean,
    activityOverviewAvailable: Boolean = true,
    peaceActivityHomeEntryShown: Boolean = false,
    peaceActivityDisplayDisabled: Boolean = false,
): Boolean = !peaceActivityShown && activityOverviewAvailable &&
    !peaceActivityHomeEntryShown &&
    !peaceActivityDisplayDisabled

/**
 * Only the presence of a snapshot decides visibility, and the online flags never change the
 * result. Offline or undefined state is reflected by resolveHomeNetworkStatusEntrySnapshot
 * instead.
 */
internal fun shouldShowHomeNetworkStatusEntry(
    snapshot: DeviceNetworkStatusSnapshot?,
    onlineStateUndefined: Boolean,
    online: Boolean,
): Boolean = snapshot != null

/**
 * Returns false for every input.
 */
internal fun shouldHideHomeActivityOverviewEntry(
    peaceActivityManagedByNative: Boolean,
    peaceActivityHomeEntryShown: Boolean,
    peaceActivityDisplayDisabled: Boolean,
): Boolean = false

/**
 * All three conditions must hold. A ledger managed natively is still hidden when its display is
 * disabled.
 */
internal fun shouldShowHomePeaceActivityLedgerEntry(
    peaceActivityAvailable: Boolean,
    peaceActivityManagedByNative: Boolean,
    peaceActivityDisplayDisabled: Boolean,
): Boolean = peaceActivityAvailable &&
    peaceActivityManagedByNative &&
    !peaceActivityDisplayDisabled

internal fun shouldShowHomeDeviceGrid(devices: List<FriendInfo>): Boolean =
    devices.isNotEmpty()

/**
 * Phone calls are always enabled at full alpha. Silent mode follows silentAvailable, and remote
 * needs both permission and version support.
 */
internal fun buildHomeRtcActionPolicy(
    silentAvailable: Boolean,
    remotePermission: Boolean,
    remoteSupported: Boolean,
    noPermissionTip: String,
    remoteVersionUnsupportedTip: String,
): HomeRtcActionPolicy = HomeRtcActionPolicy(
    phoneEnabled = true,
    alpha = 1f,
    silentEnabled = silentAvailable,
    remoteEnabled = remotePermission && remoteSupported,
    remoteTip = when {
        // Permission is checked before version support, so a user missing both sees the permission
        // tip. When remote is enabled, remoteTip still holds noPermissionTip.
        !remotePermission -> noPermissionTip
        !remoteSupported -> remoteVersionUnsupportedTip
        else -> noPermissionTip
    },
)

/**
 * Any doubt about freshness marks the result stale. For example, a fresh snapshot with
 * online=false comes back as a copy with possiblyStale=true, and the argument itself is left as it
 * was.
 */
internal fun resolveHomeNetworkStatusEntrySnapshot(
    snapshot: DeviceNetworkStatusSnapshot,
    onlineStateUndefined: Boolean,
    online: Boolean,
): DeviceNetworkStatusSnapshot = if (snapshot.possiblyStale || onlineStateUndefined || !online) {
    snapshot.copy(possiblyStale = true)
} else {
    snapshot
}

internal fun resolveHomeNetworkStatusEntryText(
    presentation: DeviceNetworkStatusPresentation,
): String = presentation.entryText

/**
 * The formatter receives three arguments in order: entry text, primary text, secondary text. Extra
 * arguments are ignored, but a fourth placeholder would throw a MissingFormatArgumentException.
 */
internal fun buildHomePeaceActivityLedgerContentDescription(
    display: DeviceBehaviorLedgerHomeSummaryDisplay,
    entryText: String,
    formatter: String,
): String = String.format(formatter, entryText, display.primaryText, display.secondaryText)

/**
 * Returns null when the entry is hidden, even if a summary exists. The fallback reuses the title
 * as the fallback message and uses zero for the time and the count.
 */
internal fun buildHomePeaceActivityLedgerDisplay(
    peaceActivityHomeEntryShown: Boolean,
    summaryDisplay: DeviceBehaviorLedgerHomeSummaryDisplay?,
    fallbackText: HomePeaceActivityFallbackText,
): DeviceBehaviorLedgerHomeSummaryDisplay? {
    if (!peaceActivityHomeEntryShown) {
        return null
    }
    return summaryDisplay ?: DeviceBehaviorLedgerHomeSummaryDisplay(
        primaryText = fallbackText.title,
        secondaryText = fallbackText.subtitle,
        recentActivityEpochMilli = 0L,
        todayPointCount = 0L,
        fallbackMessage = fallbackText.title,
    )
}

internal fun buildActivityOverviewPermissionToast(
    message: String,
): ApplicationToastManager.ToastInfo = ApplicationToastManager.ToastInfo(
    content = message,
    showDuration = ACTIVITY_OVERVIEW_PERMISSION_TOAST_DURATION_MS,
)

internal fun buildHomeActivityOverviewGateState(
    friendInfo: FriendInfo,
    isAdmin: Boolean,
): HomeActivityOverviewGateState = if (hasActivityOverviewPermission(friendInfo, isAdmin)) {
    HomeActivityOverviewGateState.ALLOWED
} else {
    HomeActivityOverviewGateState.DENIED
}

/**
 * Default values are evaluated at call time in parameter order. Passing only isAdmin therefore
 * also feeds that value into the default gate state.
 */
internal fun buildHomeActivityEntryPermissionState(
    friendInfo: FriendInfo,
    isAdmin: Boolean = RelationHelper.isPhoneUserBeDeviceFriendUserTelAdmin(friendInfo),
    phoneVersionName: String = AppInfoContext.getAppVersionName(),
    activityOverviewGateState: HomeActivityOverviewGateState =
        buildHomeActivityOverviewGateState(
            friendInfo,
            isAdmin,
        ),
): HomeActivityEntryPermissionState {
    return HomeActivityEntryPermissionState(
        activityOverviewGateState = activityOverviewGateState,
        peaceActivityLedgerPermission = hasPeaceActivityLedgerPermission(
            friendInfo,
            isAdmin,
            phoneVersionName,
        ),
    )
}

/**
 * Returns no target for a non-positive friendId or a missing display. For example, friendId=0
 * gives null.
 */
internal fun buildHomePeaceActivityLedgerNavigationTarget(
    friendId: Long,
    display: DeviceBehaviorLedgerHomeSummaryDisplay?,
): HomePeaceActivityLedgerNavigationTarget? {
    if (friendId <= 0L || display == null) {
        return null
    }
    return HomePeaceActivityLedgerNavigationTarget(friendId = friendId)
}

internal fun buildHomePeaceActivityFallbackText(context: Context): HomePeaceActivityFallbackText =
    HomePeaceActivityFallbackText(
        title = context.getString(R.string.phone_home_peace_activity_fallback_title),
        subtitle = context.getString(R.string.phone_home_peace_activity_fallback_subtitle),
    )

/**
 * Every string is read from resources on each call. presetActivityTitles is a set, so resources
 * with equal text collapse into one entry.
 */
internal fun buildHomePeaceActivitySummaryTextSet(
    context: Context,
): DeviceBehaviorLedgerHomeSummaryTextSet = DeviceBehaviorLedgerHomeSummaryTextSet(
    phoneHomeRecentSummaryFormatter = context.getString(R.string.phone_home_peace_activity_recent_summary_formatter),
    phoneHomeTodaySummaryMinutesFormatter = context.getString(R.string.phone_home_peace_activity_today_summary_clock_formatter),
    phoneHomeTodaySummaryTemplate = context.getString(R.string.phone_home_peace_activity_today_summary_formatter),
    desktopForegroundSummaryFormatter = context.getString(R.string.phone_home_peace_activity_count_formatter),
    desktopForegroundSingleSummaryFormatter = context.getString(R.string.phone_home_peace_activity_count_single_formatter),
    desktopForegroundMaxSummaryFormatter = context.getString(R.string.phone_home_peace_activity_count_max_formatter),
    desktopForegroundPrimaryFormatter = context.getString(R.string.phone_home_peace_activity_activity_duration_primary_formatter),
    desktopForegroundPointPrimaryFormatter = context.getString(R.string.phone_home_peace_activity_point_primary_formatter),
    desktopActivityMotionFormatter = context.getString(R.string.peace_activity_motion_title_formatter),
    activityMissedCallTitle = context.getString(R.string.peace_activity_missed_call_title),
    activityCallTitle = context.getString(R.string.peace_activity_call_title),
    activityPhoneSilentStartTitle = context.getString(R.string.peace_activity_silent_watch_start),
    activityPhoneSilentEndTitle = context.getString(R.string.peace_activity_silent_watch_end),
    activityRemoteControlStartTitle = context.getString(R.string.peace_activity_remote_control_start),
    activityRemoteControlEndTitle = context.getString(R.string.peace_activity_remote_control_end),
    activityDefaultTitle = context.getString(R.string.peace_activity_operation_fallback),
    activityTitleFormatter = context.getString(R.string.peace_activity_operation_title_formatter),
    activitySelfCheckCompletedTitle = context.getString(R.string.peace_activity_self_check_completed_title),
    activityPowerOnRunningTitle = context.getString(R.string.peace_activity_power_on_running_title),
    activityButtonReturnProjectTitle = context.getString(R.string.peace_activity_button_return_desktop_title),
    desktopForegroundDefaultTitle = context.getString(R.string.peace_activity_app_fallback),
    desktopForegroundTitleFormatter = context.getString(R.string.peace_activity_app_title_formatter),
    desktopForegroundActiveTitle = context.getString(R.string.peace_activity_app_open_fallback),
    desktopForegroundActiveTitleFormatter = context.getString(R.string.peace_activity_app_open_title_formatter),
    desktopForegroundRunningTitle = context.getString(R.string.phone_home_peace_activity_app_running_fallback),
    desktopForegroundRunningTitleFormatter = context.getString(R.string.phone_home_peace_activity_app_running_title_formatter),
    phoneHomeFallbackMessage = context.getString(R.string.phone_home_peace_activity_fallback),
    presetActivityTitles = setOf(
        context.getString(R.string.phone_home_peace_activity_legacy_return_desktop),
        context.getString(R.string.phone_home_peace_activity_legacy_open_desktop),
        context.getString(R.string.peace_activity_from_desktop),
        context.getString(R.string.peace_activity_returned_desktop),
    ),
    activityDurationLessThanMinuteFormatter = context.getString(R.string.peace_activity_duration_minutes_formatter),
    activityDurationHoursFormatter = context.getString(R.string.peace_activity_duration_hours_formatter),
    activityDurationHoursMinutesFormatter = context.getString(R.string.peace_activity_duration_hours_minutes_formatter),
)
