/*
 * Turns one setup action and the current permission flags into the status shown for it. The
 * overload that takes a PermissionGuideAction converts it and delegates to the
 * PermissionSetupAction overload. Only four actions read a flag. All other actions get a fixed
 * status whatever the flags say.
 */
package com.renbenix.obtenix.phone.permissionguide

object PermissionSetupStatusResolver {
    fun resolve(
        action: PermissionGuideAction,
        basicPermissionEnabled: Boolean,
        notificationEnabled: Boolean,
        overlayPermissionEnabled: Boolean,
        batteryWhitelistEnabled: Boolean = false
    ): PermissionSetupStatus {
        // Converts the guide action, then passes all flags through unchanged, so both overloads
        // give the same answer for the same action.
        return resolve(
            action = PermissionSetupAction.fromGuideAction(action),
            basicPermissionEnabled = basicPermissionEnabled,
            notificationEnabled = notificationEnabled,
            overlayPermissionEnabled = overlayPermissionEnabled,
            batteryWhitelistEnabled = batteryWhitelistEnabled
        )
    }

    /**
     * batteryWhitelistEnabled defaults to false, so a caller that omits it gets GO_SETTING for
     * BATTERY_WHITELIST.
     */
    fun resolve(
        action: PermissionSetupAction,
        basicPermissionEnabled: Boolean,
        notificationEnabled: Boolean,
        overlayPermissionEnabled: Boolean,
        batteryWhitelistEnabled: Boolean = false
    ): PermissionSetupStatus {
        // The when has no else branch, so a new PermissionSetupAction value must be added here
        // before the code compiles.
        return when (action) {
            PermissionSetupAction.BASIC_PERMISSION -> {
                // Only the basic permission asks the user to open it; the three other flag-driven
                // actions below ask them to go to settings.
                if (basicPermissionEnabled) PermissionSetupStatus.ENABLED else PermissionSetupStatus.GO_OPEN
            }

            PermissionSetupAction.NOTIFICATION_MASTER -> {
                if (notificationEnabled) PermissionSetupStatus.ENABLED else PermissionSetupStatus.GO_SETTING
            }

            PermissionSetupAction.OVERLAY_PERMISSION -> {
                if (overlayPermissionEnabled) PermissionSetupStatus.ENABLED else PermissionSetupStatus.GO_SETTING
            }

            PermissionSetupAction.BATTERY_WHITELIST -> {
                if (batteryWhitelistEnabled) PermissionSetupStatus.ENABLED else PermissionSetupStatus.GO_SETTING
            }

            // This status is fixed, so no flag can ever mark the background lock as ENABLED.
            PermissionSetupAction.BACKGROUND_LOCK -> PermissionSetupStatus.VIEW_GUIDE

            // These seven actions can never show ENABLED and always show GO_CHECK.
            PermissionSetupAction.BATTERY_POLICY,
            PermissionSetupAction.AUTOSTART,
            PermissionSetupAction.BACKGROUND_POPUP,
            PermissionSetupAction.NOTIFICATION_LIGHT_SCREEN,
            PermissionSetupAction.NOTIFICATION_CALL_INVITE,
            PermissionSetupAction.NOTIFICATION_BANNER_LOCK,
            PermissionSetupAction.APP_DETAILS -> PermissionSetupStatus.GO_CHECK
        }
    }
}
