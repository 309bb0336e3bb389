/*
 * Holds the launchers that permission setup actions use to open settings screens, each as a
 * function value whose default calls the real helper. Nothing runs when the class is constructed:
 * a launcher opens its screen only when its field is invoked, and the fields share no state. The
 * notification, vendor call-invite and local call-invite openers return their helpers' own result
 * types. The advanced opener takes the action and an optional profile. Only the system-settings
 * opener builds a PermissionSetupActionResult itself, turning either success or any thrown failure
 * into a fixed result.
 */
package com.renbenix.obtenix.phone.permissionguide

import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext
import com.renbenix.obtenix.os.AndroidSystemHelper
import com.renbenix.obtenix.phone.androidnotification.notificationchannel.AndroidNotificationChannelManager
import com.renbenix.obtenix.phone.androidnotification.notificationchannel.NotificationChannelMatcher
import com.renbenix.obtenix.phone.androidnotification.notificationchannel.NotificationChannelSettingsOpenResult
import com.renbenix.obtenix.phone.keepalive.KeepAliveHelper
import com.renbenix.obtenix.phone.keepalive.KeepAliveSettingsOpenResult

/**
 * Each field defaults to the real launcher, so a caller can swap any single opener without
 * affecting the others. All four vendor call-invite openers pass fallbackOnMissing =
 * false and forward the matcher as given, null included.
 */
internal data class PermissionSetupActionDependencies(
    val openAppNotificationSettings: () -> KeepAliveSettingsOpenResult =
        KeepAliveHelper::openAppNotificationSettingWithResult,
    val openXiaoMiCallInviteChannel: (NotificationChannelMatcher?) -> NotificationChannelSettingsOpenResult = {
        notificationChannelMatcher ->
        AndroidNotificationChannelManager.openXiaoMiCallInviteNotificationChannelSettingWithResult(
            fallbackOnMissing = false,
            remoteMatcher = notificationChannelMatcher,
        )
    },
    val openHuaweiCallInviteChannel: (NotificationChannelMatcher?) -> NotificationChannelSettingsOpenResult = {
        notificationChannelMatcher ->
        AndroidNotificationChannelManager.openHuaweiCallInviteNotificationChannelSettingWithResult(
            fallbackOnMissing = false,
            remoteMatcher = notificationChannelMatcher,
        )
    },
    val openHonorCallInviteChannel: (NotificationChannelMatcher?) -> NotificationChannelSettingsOpenResult = {
        notificationChannelMatcher ->
        AndroidNotificationChannelManager.openHonorCallInviteNotificationChannelSettingWithResult(
            fallbackOnMissing = false,
            remoteMatcher = notificationChannelMatcher,
        )
    },
    val openVivoCallInviteChannel: (NotificationChannelMatcher?) -> NotificationChannelSettingsOpenResult = {
        notificationChannelMatcher ->
        AndroidNotificationChannelManager.openVivoCallInviteNotificationChannelSettingWithResult(
            fallbackOnMissing = false,
            remoteMatcher = notificationChannelMatcher,
        )
    },
    val openLocalCallInviteChannel: () -> NotificationChannelSettingsOpenResult =
        AndroidNotificationChannelManager::openLocalCallInviteNotificationChannelSettingWithResult,
    val openAdvancedSettings: (PermissionSetupAction, PermissionSetupProfile?) -> PermissionAdvancedSettingsOpenResult =
        { action, profile ->
            PermissionAdvancedSettingsOpener.open(action = action, profile = profile)
        },
    val openSystemSettings: () -> PermissionSetupActionResult = {
        runCatching {
            // runCatching catches any Throwable from getContext() or openSystemSetting, so a
            // failed launch becomes the guide-only result below instead of reaching the caller.
            // The success result is built only after openSystemSetting returns normally.
            AndroidSystemHelper.openSystemSetting(ApplicationContext.getContext())
            // reason is filled even on success, so it always records which outcome
            // occurred. opened is true so the state is checked again after the user
            // returns.
            PermissionSetupActionResult(
                message = "已打开系统设置，请按下方指导继续确认。",
                opened = true,
                target = PermissionSetupActionTarget.SYSTEM_SETTINGS,
                fallback = false,
                classification = PermissionSetupActionClassification.NEAR_TARGET_WITH_PATH,
                reason = "system_settings_opened",
            )
        }.getOrElse {
            // On failure, opened is false and target is NONE, which tells the caller that no
            // screen was launched. The caught exception is discarded, so the fixed reason string
            // is the only record of the failure. fallback stays false, as in the success case,
            // because no alternative screen is tried.
            PermissionSetupActionResult(
                message = "跳转失败，请按下方指导手动设置。",
                opened = false,
                target = PermissionSetupActionTarget.NONE,
                fallback = false,
                classification = PermissionSetupActionClassification.GUIDE_ONLY,
                reason = "system_settings_launch_failed",
            )
        }
    },
)
