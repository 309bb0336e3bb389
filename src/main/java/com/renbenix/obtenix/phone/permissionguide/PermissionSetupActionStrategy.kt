/*
 * Maps each permission-setup action, plus an optional device vendor profile, either to a static
 * plan summary or to an actual attempt to open a settings page. describePlan only builds
 * PermissionSetupActionPlanSummary values: the preferred target, its classification, the fallback
 * targets and the plan ids. run performs the launch through PermissionSetupActionDependencies and
 * turns the launch result into a PermissionSetupActionResult that carries a user-facing message.
 * Both entry points switch on the same action cases, so a change to one branch usually needs the
 * matching change in the other. The object holds no mutable state, and each call depends only on
 * its arguments and the dependencies it is given.
 */
package com.renbenix.obtenix.phone.permissionguide

import com.renbenix.obtenix.phone.androidnotification.notificationchannel.NotificationChannelMatcher
import com.renbenix.obtenix.phone.androidnotification.notificationchannel.NotificationChannelSettingsOpenResult
import com.renbenix.obtenix.phone.androidnotification.notificationchannel.NotificationChannelSettingsTarget
import com.renbenix.obtenix.phone.keepalive.KeepAliveSettingsOpenResult
import com.renbenix.obtenix.phone.keepalive.KeepAliveSettingsTarget

object PermissionSetupActionStrategy {

    /**
     * Overload for guide-layer types: it converts the guide action and vendor into their setup
     * counterparts and delegates, so both overloads give the same plan for equivalent inputs.
     */
    fun describePlan(
        action: PermissionGuideAction,
        vendor: PermissionGuideVendor?,
        packageName: String = "com.renbenix.obtenix.phone",
    ): PermissionSetupActionPlanSummary {
        return describePlan(
            action = PermissionSetupAction.fromGuideAction(action),
            profile = PermissionSetupProfile.fromVendor(vendor),
            packageName = packageName,
        )
    }

    /**
     * Describes what run would try for an action without launching anything. packageName is
     * forwarded only to the advanced-settings planner, and the other branches build fixed plans.
     */
    fun describePlan(
        action: PermissionSetupAction,
        profile: PermissionSetupProfile?,
        packageName: String = "com.renbenix.obtenix.phone",
    ): PermissionSetupActionPlanSummary {
        // Only the call-invite branch reads the vendor. A null profile yields a null vendor, which
        // selects the generic notification plan there.
        val vendor = profile?.guideVendor
        return when (action) {
            // The fallback order matches planIds: the runtime dialog first, then the app details
            // page.
            PermissionSetupAction.BASIC_PERMISSION -> PermissionSetupActionPlanSummary(
                preferredTarget = PermissionSetupActionTarget.PERMISSION_DIALOG,
                classification = PermissionSetupActionClassification.DIRECT_TARGET,
                fallbackTargets = listOf(PermissionSetupActionTarget.APP_DETAILS_SETTINGS),
                planIds = listOf("runtime_permission_dialog", "app_details_settings"),
            )

            PermissionSetupAction.NOTIFICATION_MASTER -> notificationPlan(
                preferredClassification = PermissionSetupActionClassification.DIRECT_TARGET,
            )

            PermissionSetupAction.NOTIFICATION_BANNER_LOCK -> notificationPlan(
                preferredClassification = PermissionSetupActionClassification.NEAR_TARGET_WITH_PATH,
            )

            // No fallback is listed, so the plan has nothing further to try after the
            // system-settings page.
            PermissionSetupAction.NOTIFICATION_LIGHT_SCREEN -> systemSettingsPlan()

            PermissionSetupAction.NOTIFICATION_CALL_INVITE -> callInviteNotificationPlan(vendor)

            // Background lock is guide-only, with the single id "guide_only", which matches the
            // result that backgroundLockGuideOnly produces in run.
            PermissionSetupAction.BACKGROUND_LOCK -> PermissionSetupActionPlanSummary(
                preferredTarget = PermissionSetupActionTarget.GUIDE_ONLY,
                classification = PermissionSetupActionClassification.GUIDE_ONLY,
                fallbackTargets = emptyList(),
                planIds = listOf("guide_only"),
            )

            // These six actions delegate to PermissionAdvancedSettingsOpener, whose ordered target
            // list decides the whole plan.
            PermissionSetupAction.BATTERY_POLICY,
            PermissionSetupAction.BATTERY_WHITELIST,
            PermissionSetupAction.OVERLAY_PERMISSION,
            PermissionSetupAction.AUTOSTART,
            PermissionSetupAction.BACKGROUND_POPUP,
            PermissionSetupAction.APP_DETAILS,
            -> advancedPlan(action = action, profile = profile, packageName = packageName)
        }
    }

    /**
     * Runs the action for an item after converting the guide vendor to a profile. The default
     * dependencies are constructed on each call, and callers can pass their own to replace the
     * real launches.
     */
    internal fun run(
        item: PermissionSetupItem,
        vendor: PermissionGuideVendor?,
        dependencies: PermissionSetupActionDependencies = PermissionSetupActionDependencies(),
    ): PermissionSetupActionResult {
        return run(
            item = item,
            profile = PermissionSetupProfile.fromVendor(vendor),
            dependencies = dependencies,
        )
    }

    /**
     * Performs the launch chosen by item.setupAction and returns a result whose message, target
     * and classification tell the UI what actually opened. An item with no setup action is treated
     * like background lock and only shows the guide.
     */
    internal fun run(
        item: PermissionSetupItem,
        profile: PermissionSetupProfile?,
        dependencies: PermissionSetupActionDependencies = PermissionSetupActionDependencies(),
    ): PermissionSetupActionResult {
        return when (item.setupAction) {
            null -> backgroundLockGuideOnly()
            // Nothing is launched here. The result names the permission dialog as its target but
            // reports opened = false, leaving the request to the caller, as the reason string
            // records.
            PermissionSetupAction.BASIC_PERMISSION -> PermissionSetupActionResult(
                message = GUIDE_ONLY_MESSAGE,
                opened = false,
                target = PermissionSetupActionTarget.PERMISSION_DIALOG,
                fallback = false,
                classification = PermissionSetupActionClassification.DIRECT_TARGET,
                reason = "basic_permission_requires_fragment",
            )

            // The master and banner/lock notification actions open the same app notification page.
            // They differ only in the message and in the classification reported when that page
            // opens.
            PermissionSetupAction.NOTIFICATION_MASTER -> {
                openAppNotificationSettings(
                    result = dependencies.openAppNotificationSettings(),
                    openedMessage = OPENED_NOTIFICATION_SETTINGS,
                    detailsFallbackMessage = OPENED_APP_DETAILS,
                    failedMessage = JUMP_FAILED,
                    openedClassification = PermissionSetupActionClassification.DIRECT_TARGET,
                )
            }

            PermissionSetupAction.NOTIFICATION_BANNER_LOCK -> openAppNotificationSettings(
                result = dependencies.openAppNotificationSettings(),
                openedMessage = OPENED_NOTIFICATION_LIST,
                detailsFallbackMessage = OPENED_APP_DETAILS,
                failedMessage = JUMP_FAILED,
                openedClassification = PermissionSetupActionClassification.NEAR_TARGET_WITH_PATH,
            )

            // The dependency already returns a full PermissionSetupActionResult, so its own
            // message reaches the user, not one of the constants below.
            PermissionSetupAction.NOTIFICATION_LIGHT_SCREEN -> dependencies.openSystemSettings()
            // Call-invite routing depends on the vendor taken from the profile, not on anything in
            // the item.
            PermissionSetupAction.NOTIFICATION_CALL_INVITE -> openCallInviteNotificationSettings(
                item = item,
                vendor = profile?.guideVendor,
                dependencies = dependencies,
            )

            PermissionSetupAction.BACKGROUND_LOCK -> backgroundLockGuideOnly()
            PermissionSetupAction.BATTERY_POLICY,
            PermissionSetupAction.BATTERY_WHITELIST,
            PermissionSetupAction.OVERLAY_PERMISSION,
            PermissionSetupAction.AUTOSTART,
            PermissionSetupAction.BACKGROUND_POPUP,
            PermissionSetupAction.APP_DETAILS,
            -> {
                openAdvancedSettings(
                    item = item,
                    profile = profile,
                    dependencies = dependencies,
                )
            }
        }
    }

    /**
     * Shared by the notification actions and by the null-vendor call-invite case. Only the
     * classification of the preferred target differs between callers.
     */
    private fun notificationPlan(
        preferredClassification: PermissionSetupActionClassification,
    ): PermissionSetupActionPlanSummary {
        return PermissionSetupActionPlanSummary(
            preferredTarget = PermissionSetupActionTarget.APP_NOTIFICATION_SETTINGS,
            classification = preferredClassification,
            fallbackTargets = listOf(PermissionSetupActionTarget.APP_DETAILS_SETTINGS),
            planIds = listOf("app_notification_settings", "app_details_settings"),
        )
    }

    private fun systemSettingsPlan(): PermissionSetupActionPlanSummary {
        return PermissionSetupActionPlanSummary(
            preferredTarget = PermissionSetupActionTarget.SYSTEM_SETTINGS,
            classification = PermissionSetupActionClassification.NEAR_TARGET_WITH_PATH,
            fallbackTargets = emptyList(),
            planIds = listOf("system_settings"),
        )
    }

    /**
     * The four vendors in the first named branch get a vendor-specific channel id and no listed
     * fallbacks. At run time, however, an item's nativeUnavailableBehavior can still open a
     * fallback page for them.
     */
    private fun callInviteNotificationPlan(
        vendor: PermissionGuideVendor?,
    ): PermissionSetupActionPlanSummary {
        return when (vendor) {
            null -> notificationPlan(
                preferredClassification = PermissionSetupActionClassification.NEAR_TARGET_WITH_PATH,
            )

            PermissionGuideVendor.XIAOMI,
            PermissionGuideVendor.HUAWEI,
            PermissionGuideVendor.HONOR,
            PermissionGuideVendor.VIVO,
            -> PermissionSetupActionPlanSummary(
                preferredTarget = PermissionSetupActionTarget.CALL_INVITE_CHANNEL_SETTINGS,
                classification = PermissionSetupActionClassification.DIRECT_TARGET,
                fallbackTargets = emptyList(),
                planIds = listOf(
                    when (vendor) {
                        // Each of the four vendors in this branch maps to its own id, so the plan
                        // id alone shows which vendor channel run will try.
                        PermissionGuideVendor.XIAOMI -> "xiaomi_mipush_call_invite_channel"
                        PermissionGuideVendor.HUAWEI -> "huawei_push_call_invite_channel"
                        PermissionGuideVendor.HONOR -> "honor_push_call_invite_channel"
                        PermissionGuideVendor.VIVO -> "vivo_push_im_call_invite_channel"
                        else -> "manufacturer_push_call_invite_channel"
                    },
                ),
            )

            // Only these two vendors use the app's own channel, with fallbacks in this order: app
            // notification list, then app details. planIds lists all three in the same
            // order.
            PermissionGuideVendor.SAMSUNG,
            PermissionGuideVendor.OPPO,
            -> PermissionSetupActionPlanSummary(
                preferredTarget = PermissionSetupActionTarget.CALL_INVITE_CHANNEL_SETTINGS,
                classification = PermissionSetupActionClassification.DIRECT_TARGET,
                fallbackTargets = listOf(
                    PermissionSetupActionTarget.APP_NOTIFICATION_SETTINGS,
                    PermissionSetupActionTarget.APP_DETAILS_SETTINGS,
                ),
                planIds = listOf(
                    "local_call_invite_channel",
                    "app_notification_settings",
                    "app_details_settings",
                ),
            )
        }
    }

    /**
     * Turns the opener's ordered target list into a summary: the first entry supplies the
     * preferred target and classification, and the rest become fallbacks. For example, entries
     * with targets T1, T2, T2 and ids a, b, c give preferred T1, fallbacks [T2] and planIds [a, b,
     * c]. Duplicates are removed only from the fallbacks, and an empty list gives GUIDE_ONLY with
     * planIds ["guide_only"].
     */
    private fun advancedPlan(
        action: PermissionSetupAction,
        profile: PermissionSetupProfile?,
        packageName: String,
    ): PermissionSetupActionPlanSummary {
        val targets = PermissionAdvancedSettingsOpener.planFor(
            action = action,
            profile = profile,
            packageName = packageName,
        )
        return PermissionSetupActionPlanSummary(
            preferredTarget = targets.firstOrNull()?.target ?: PermissionSetupActionTarget.GUIDE_ONLY,
            classification = targets.firstOrNull()?.classification
                ?: PermissionSetupActionClassification.GUIDE_ONLY,
            fallbackTargets = targets.drop(1).map { it.target }.distinct(),
            planIds = targets.map { it.id }.ifEmpty { listOf("guide_only") },
        )
    }

    /**
     * Shared result for background lock and for items without a setup action. It opens nothing and
     * reports both target and classification as GUIDE_ONLY.
     */
    private fun backgroundLockGuideOnly(): PermissionSetupActionResult {
        return PermissionSetupActionResult(
            message = GUIDE_ONLY_MESSAGE,
            opened = false,
            target = PermissionSetupActionTarget.GUIDE_ONLY,
            fallback = false,
            classification = PermissionSetupActionClassification.GUIDE_ONLY,
            reason = "guide_only",
        )
    }

    /**
     * Launches the advanced settings page for the action and copies opened, target, fallback,
     * classification and reason from the launch result unchanged. Only the message is computed
     * here.
     */
    private fun openAdvancedSettings(
        item: PermissionSetupItem,
        profile: PermissionSetupProfile?,
        dependencies: PermissionSetupActionDependencies,
    ): PermissionSetupActionResult {
        // A null action returns the guide-only result before any launch is attempted.
        val action = item.setupAction ?: return backgroundLockGuideOnly()
        val result = dependencies.openAdvancedSettings(action, profile)
        // The else branch covers actions outside the six advanced ones and yields
        // GUIDE_ONLY_MESSAGE even if something was opened.
        val message = when (action) {
            PermissionSetupAction.BATTERY_POLICY,
            PermissionSetupAction.BATTERY_WHITELIST,
            -> batteryPolicyMessage(profile = profile, result = result)

            PermissionSetupAction.OVERLAY_PERMISSION -> overlayPermissionMessage(result = result)
            PermissionSetupAction.AUTOSTART -> autostartMessage(profile = profile, result = result)
            PermissionSetupAction.BACKGROUND_POPUP -> backgroundPopupMessage(profile = profile, result = result)
            PermissionSetupAction.APP_DETAILS -> appDetailsMessage(result = result)
            else -> GUIDE_ONLY_MESSAGE
        }
        return PermissionSetupActionResult(
            message = message,
            opened = result.opened,
            target = result.target,
            fallback = result.fallback,
            classification = result.classification,
            reason = result.reason,
        )
    }

    /**
     * The checks run in a fixed order: a failed launch takes priority over everything, then a
     * fallback to app details, and only after that does the vendor decide the wording. For
     * example, opened = true with target APP_DETAILS_SETTINGS yields OPENED_APP_DETAILS_WITH_GUIDE
     * whatever the vendor is.
     */
    private fun batteryPolicyMessage(
        profile: PermissionSetupProfile?,
        result: PermissionAdvancedSettingsOpenResult,
    ): String {
        if (!result.opened) {
            return JUMP_FAILED
        }
        if (result.target == PermissionSetupActionTarget.APP_DETAILS_SETTINGS) {
            return OPENED_APP_DETAILS_WITH_GUIDE
        }
        // This when names every vendor plus null and has no else branch. Adding a vendor constant
        // therefore stops this from compiling until the new constant is placed in one of the
        // groups.
        return when (profile?.guideVendor) {
            PermissionGuideVendor.HUAWEI,
            PermissionGuideVendor.HONOR,
            -> OPENED_RELATED_SETTINGS

            null,
            PermissionGuideVendor.XIAOMI,
            PermissionGuideVendor.VIVO,
            PermissionGuideVendor.SAMSUNG,
            PermissionGuideVendor.OPPO,
            -> OPENED_BATTERY_SETTINGS
        }
    }

    /**
     * Overlay has no vendor-specific wording. Its app-details fallback uses the plain
     * OPENED_APP_DETAILS message, not the with-guide variant used by the other advanced actions.
     */
    private fun overlayPermissionMessage(
        result: PermissionAdvancedSettingsOpenResult,
    ): String {
        if (!result.opened) {
            return JUMP_FAILED
        }
        if (result.target == PermissionSetupActionTarget.APP_DETAILS_SETTINGS) {
            return OPENED_APP_DETAILS
        }
        return OPENED_OVERLAY_SETTINGS
    }

    /**
     * After the two early checks, every vendor and null give the same message. Because the when
     * names all cases without an else branch, a new vendor constant must be added here as well.
     */
    private fun autostartMessage(
        profile: PermissionSetupProfile?,
        result: PermissionAdvancedSettingsOpenResult,
    ): String {
        if (!result.opened) {
            return JUMP_FAILED
        }
        if (result.target == PermissionSetupActionTarget.APP_DETAILS_SETTINGS) {
            return OPENED_APP_DETAILS_WITH_GUIDE
        }
        return when (profile?.guideVendor) {
            null,
            PermissionGuideVendor.XIAOMI,
            PermissionGuideVendor.HUAWEI,
            PermissionGuideVendor.HONOR,
            PermissionGuideVendor.VIVO,
            PermissionGuideVendor.SAMSUNG,
            PermissionGuideVendor.OPPO,
            -> OPENED_RELATED_SETTINGS
        }
    }

    /**
     * Same order and outcome as autostartMessage: failure first, then the app-details fallback,
     * then OPENED_RELATED_SETTINGS for every vendor.
     */
    private fun backgroundPopupMessage(
        profile: PermissionSetupProfile?,
        result: PermissionAdvancedSettingsOpenResult,
    ): String {
        if (!result.opened) {
            return JUMP_FAILED
        }
        if (result.target == PermissionSetupActionTarget.APP_DETAILS_SETTINGS) {
            return OPENED_APP_DETAILS_WITH_GUIDE
        }
        return when (profile?.guideVendor) {
            null,
            PermissionGuideVendor.XIAOMI,
            PermissionGuideVendor.HUAWEI,
            PermissionGuideVendor.HONOR,
            PermissionGuideVendor.VIVO,
            PermissionGuideVendor.SAMSUNG,
            PermissionGuideVendor.OPPO,
            -> OPENED_RELATED_SETTINGS
        }
    }

    /**
     * App details is itself the target here, so any successful launch gets the with-guide message,
     * whatever target it reports.
     */
    private fun appDetailsMessage(
        result: PermissionAdvancedSettingsOpenResult,
    ): String {
        if (result.opened) {
            return OPENED_APP_DETAILS_WITH_GUIDE
        }
        return JUMP_FAILED
    }

    /**
     * Routes call-invite settings by vendor. A null vendor opens the app notification list. The
     * four push-channel vendors try their own channel, each with a fixed profile and a default
     * message. The remaining two open the app's local channel.
     */
    private fun openCallInviteNotificationSettings(
        item: PermissionSetupItem,
        vendor: PermissionGuideVendor?,
        dependencies: PermissionSetupActionDependencies,
    ): PermissionSetupActionResult {
        return when (vendor) {
            null -> openAppNotificationSettings(
                result = dependencies.openAppNotificationSettings(),
                openedMessage = OPENED_NOTIFICATION_LIST,
                detailsFallbackMessage = OPENED_APP_DETAILS,
                failedMessage = JUMP_FAILED,
                openedClassification = PermissionSetupActionClassification.NEAR_TARGET_WITH_PATH,
            )

            // The profile passed here is a fixed constant for the vendor, not the caller's
            // profile. It is used only when the item's fallback behavior opens app details.
            PermissionGuideVendor.XIAOMI -> openManufacturerCallInviteNotificationSettings(
                item = item,
                profile = PermissionSetupProfile.XIAOMI_REDMI,
                defaultUnavailableMessage = XIAOMI_CALL_INVITE_CHANNEL_MISSING,
                openChannel = dependencies.openXiaoMiCallInviteChannel,
                dependencies = dependencies,
            )

            PermissionGuideVendor.HUAWEI -> openManufacturerCallInviteNotificationSettings(
                item = item,
                profile = PermissionSetupProfile.HUAWEI,
                defaultUnavailableMessage = HUAWEI_CALL_INVITE_CHANNEL_MISSING,
                openChannel = dependencies.openHuaweiCallInviteChannel,
                dependencies = dependencies,
            )

            PermissionGuideVendor.HONOR -> openManufacturerCallInviteNotificationSettings(
                item = item,
                profile = PermissionSetupProfile.HONOR,
                defaultUnavailableMessage = HONOR_CALL_INVITE_CHANNEL_MISSING,
                openChannel = dependencies.openHonorCallInviteChannel,
                dependencies = dependencies,
            )

            PermissionGuideVendor.VIVO -> openManufacturerCallInviteNotificationSettings(
                item = item,
                profile = PermissionSetupProfile.VIVO,
                defaultUnavailableMessage = VIVO_CALL_INVITE_CHANNEL_MISSING,
                openChannel = dependencies.openVivoCallInviteChannel,
                dependencies = dependencies,
            )

            PermissionGuideVendor.SAMSUNG,
            PermissionGuideVendor.OPPO,
            -> openLocalCallInviteNotificationSettings(dependencies)
        }
    }

    /**
     * Opens the vendor channel page using the item's matcher, which may be null. A NONE target
     * means no page opened, so control moves to the fallback configured on the item. Any other
     * target is translated by fromChannelResult, where a failure message supplied by the item
     * takes priority over the vendor default.
     */
    private fun openManufacturerCallInviteNotificationSettings(
        item: PermissionSetupItem,
        profile: PermissionSetupProfile,
        defaultUnavailableMessage: String,
        openChannel: (NotificationChannelMatcher?) -> NotificationChannelSettingsOpenResult,
        dependencies: PermissionSetupActionDependencies,
    ): PermissionSetupActionResult {
        val channelResult = openChannel(item.notificationChannelMatcher)
        if (channelResult.target == NotificationChannelSettingsTarget.NONE) {
            return openUnavailableFallback(
                item = item,
                profile = profile,
                defaultMessage = defaultUnavailableMessage,
                dependencies = dependencies,
            )
        }
        // At this point the target is CHANNEL, APP_NOTIFICATION or APP_DETAILS, so the two
        // channel-missing messages describe the app-level fallbacks.
        return fromChannelResult(
            result = channelResult,
            openedMessage = OPENED_CALL_INVITE_CHANNEL,
            notificationFallbackMessage = CHANNEL_MISSING_TO_NOTIFICATION_LIST,
            detailsFallbackMessage = CHANNEL_MISSING_TO_APP_DETAILS,
            failedMessage = unavailableMessage(item = item, defaultMessage = defaultUnavailableMessage),
        )
    }

    // Chooses what to open when the vendor channel page is unavailable, per the item's configured behavior.
    private fun openUnavailableFallback(
        item: PermissionSetupItem,
        profile: PermissionSetupProfile?,
        defaultMessage: String,
        dependencies: PermissionSetupActionDependencies,
    ): PermissionSetupActionResult {
        // The behavior strings are matched exactly, and any other value falls to the message-only
        // branch, which opens nothing. In the app-details and system-settings branches, fallback
        // is forced to true and the reason is prefixed, so a launch reason "x" becomes
        // "native_unavailable;x".
        return when (item.nativeUnavailableBehavior) {
            "fallback_notification" -> openAppNotificationSettings(
                result = dependencies.openAppNotificationSettings(),
                openedMessage = CHANNEL_MISSING_TO_NOTIFICATION_LIST,
                detailsFallbackMessage = CHANNEL_MISSING_TO_APP_DETAILS,
                failedMessage = unavailableMessage(item = item, defaultMessage = defaultMessage),
                openedClassification = PermissionSetupActionClassification.NEAR_TARGET_WITH_PATH,
            )

            "fallback_app_details" -> {
                // Uses the advanced-settings opener with APP_DETAILS and the fixed vendor profile
                // supplied by the caller.
                val result = dependencies.openAdvancedSettings(PermissionSetupAction.APP_DETAILS, profile)
                PermissionSetupActionResult(
                    message = if (result.opened) CHANNEL_MISSING_TO_APP_DETAILS else unavailableMessage(item = item, defaultMessage = defaultMessage),
                    opened = result.opened,
                    target = result.target,
                    fallback = true,
                    classification = result.classification,
                    reason = "native_unavailable;${result.reason}",
                )
            }

            "fallback_system_settings" -> {
                val result = dependencies.openSystemSettings()
                PermissionSetupActionResult(
                    message = if (result.opened) OPENED_SYSTEM_SETTINGS else unavailableMessage(item = item, defaultMessage = defaultMessage),
                    opened = result.opened,
                    target = result.target,
                    fallback = true,
                    classification = result.classification,
                    reason = "native_unavailable;${result.reason}",
                )
            }

            else -> PermissionSetupActionResult(
                message = unavailableMessage(item = item, defaultMessage = defaultMessage),
                opened = false,
                target = PermissionSetupActionTarget.NONE,
                fallback = false,
                classification = PermissionSetupActionClassification.GUIDE_ONLY,
                reason = "native_unavailable_message_only",
            )
        }
    }

    /**
     * Returns the item's nativeUnavailableMessage unless it is null or blank. For example, a
     * message made only of spaces yields defaultMessage.
     */
    private fun unavailableMessage(
        item: PermissionSetupItem,
        defaultMessage: String,
    ): String {
        return item.nativeUnavailableMessage?.takeIf { it.isNotBlank() } ?: defaultMessage
    }

    /**
     * On total failure the local channel path uses the generic JUMP_FAILED text, because the item
     * supplies no vendor default here.
     */
    private fun openLocalCallInviteNotificationSettings(
        dependencies: PermissionSetupActionDependencies,
    ): PermissionSetupActionResult {
        return fromChannelResult(
            result = dependencies.openLocalCallInviteChannel(),
            openedMessage = OPENED_CALL_INVITE_CHANNEL,
            notificationFallbackMessage = CHANNEL_MISSING_TO_NOTIFICATION_LIST,
            detailsFallbackMessage = CHANNEL_MISSING_TO_APP_DETAILS,
            failedMessage = JUMP_FAILED,
        )
    }

    /**
     * Translates a keep-alive launch result. The reported target alone decides the message, target
     * and classification, while opened, fallback and reason are copied unchanged. For example,
     * target APP_DETAILS gives detailsFallbackMessage, APP_DETAILS_SETTINGS and
     * NEAR_TARGET_WITH_PATH, whatever openedClassification is.
     */
    private fun openAppNotificationSettings(
        result: KeepAliveSettingsOpenResult,
        openedMessage: String,
        detailsFallbackMessage: String,
        failedMessage: String,
        openedClassification: PermissionSetupActionClassification,
    ): PermissionSetupActionResult {
        return PermissionSetupActionResult(
            message = when (result.target) {
                // These whens are exhaustive over the keep-alive target, so a new target constant
                // must be mapped in all three of them.
                KeepAliveSettingsTarget.APP_NOTIFICATION -> openedMessage
                KeepAliveSettingsTarget.APP_DETAILS -> detailsFallbackMessage
                KeepAliveSettingsTarget.NONE -> failedMessage
            },
            opened = result.opened,
            target = when (result.target) {
                KeepAliveSettingsTarget.APP_NOTIFICATION -> PermissionSetupActionTarget.APP_NOTIFICATION_SETTINGS
                KeepAliveSettingsTarget.APP_DETAILS -> PermissionSetupActionTarget.APP_DETAILS_SETTINGS
                KeepAliveSettingsTarget.NONE -> PermissionSetupActionTarget.NONE
            },
            fallback = result.fallback,
            classification = when (result.target) {
                KeepAliveSettingsTarget.APP_NOTIFICATION -> openedClassification
                KeepAliveSettingsTarget.APP_DETAILS -> PermissionSetupActionClassification.NEAR_TARGET_WITH_PATH
                KeepAliveSettingsTarget.NONE -> PermissionSetupActionClassification.GUIDE_ONLY
            },
            reason = result.reason,
        )
    }

    /**
     * The same translation for notification-channel results, with a fourth case. CHANNEL maps to
     * the call-invite channel target and is the only DIRECT_TARGET. Both app-level pages are near
     * targets, and NONE is guide-only.
     */
    private fun fromChannelResult(
        result: NotificationChannelSettingsOpenResult,
        openedMessage: String,
        notificationFallbackMessage: String,
        detailsFallbackMessage: String,
        failedMessage: String,
    ): PermissionSetupActionResult {
        return PermissionSetupActionResult(
            message = when (result.target) {
                NotificationChannelSettingsTarget.CHANNEL -> openedMessage
                NotificationChannelSettingsTarget.APP_NOTIFICATION -> notificationFallbackMessage
                NotificationChannelSettingsTarget.APP_DETAILS -> detailsFallbackMessage
                NotificationChannelSettingsTarget.NONE -> failedMessage
            },
            opened = result.opened,
            target = when (result.target) {
                NotificationChannelSettingsTarget.CHANNEL -> PermissionSetupActionTarget.CALL_INVITE_CHANNEL_SETTINGS
                NotificationChannelSettingsTarget.APP_NOTIFICATION -> PermissionSetupActionTarget.APP_NOTIFICATION_SETTINGS
                NotificationChannelSettingsTarget.APP_DETAILS -> PermissionSetupActionTarget.APP_DETAILS_SETTINGS
                NotificationChannelSettingsTarget.NONE -> PermissionSetupActionTarget.NONE
            },
            fallback = result.fallback,
            classification = when (result.target) {
                NotificationChannelSettingsTarget.CHANNEL -> PermissionSetupActionClassification.DIRECT_TARGET
                NotificationChannelSettingsTarget.APP_NOTIFICATION,
                NotificationChannelSettingsTarget.APP_DETAILS,
                -> PermissionSetupActionClassification.NEAR_TARGET_WITH_PATH
                NotificationChannelSettingsTarget.NONE -> PermissionSetupActionClassification.GUIDE_ONLY
            },
            reason = result.reason,
        )
    }

    /**
     * Messages shown to the user. The four vendor *_CHANNEL_MISSING texts serve as defaults, and a
     * non-blank nativeUnavailableMessage on the item replaces them.
     */
    private const val GUIDE_ONLY_MESSAGE = "此项需按下方指导手动完成。"
    private const val OPENED_APP_DETAILS = "未能直达目标页，已打开应用信息。"
    private const val OPENED_APP_DETAILS_WITH_GUIDE = "已打开应用信息，请按下方指导继续确认。"
    private const val CHANNEL_MISSING_TO_APP_DETAILS = "通知渠道尚未生成，已打开应用信息。"
    private const val OPENED_NOTIFICATION_SETTINGS = "已打开应用通知设置，请按下方指导继续确认。"
    private const val VIVO_CALL_INVITE_CHANNEL_MISSING = "由于vivo推送的限制，请您先进行一次设备呼叫手机端app操作，再进行设置。"
    private const val XIAOMI_CALL_INVITE_CHANNEL_MISSING = "由于小米推送的限制，请您先进行一次设备呼叫手机端app操作，再进行设置。"
    private const val HUAWEI_CALL_INVITE_CHANNEL_MISSING = "由于华为推送的限制，请您先进行一次设备呼叫手机端app操作，再进行设置。"
    private const val HONOR_CALL_INVITE_CHANNEL_MISSING = "由于荣耀推送的限制，请您先进行一次设备呼叫手机端app操作，再进行设置。"
    private const val OPENED_CALL_INVITE_CHANNEL = "已打开视频来电通知设置，请按下方指导继续确认。"
    private const val CHANNEL_MISSING_TO_NOTIFICATION_LIST = "通知渠道尚未生成，已打开应用通知列表。"
    private const val OPENED_NOTIFICATION_LIST = "已打开应用通知列表，请按下方指导继续确认。"
    private const val OPENED_BATTERY_SETTINGS = "已打开电池相关设置页，请按下方指导继续确认。"
    private const val OPENED_RELATED_SETTINGS = "已打开相关设置页，请按下方指导继续确认。"
    private const val OPENED_OVERLAY_SETTINGS = "已打开悬浮窗权限设置，请按下方指导继续确认。"
    private const val OPENED_SYSTEM_SETTINGS = "已打开系统设置，请按下方指导继续确认。"
    private const val JUMP_FAILED = "跳转失败，请按下方指导手动设置。"
}
