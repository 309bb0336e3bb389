/*
 * Lists where a permission setup action can lead: a runtime permission dialog or a settings
 * screen.
 */
package com.renbenix.obtenix.phone.permissionguide

enum class PermissionSetupActionTarget {
    /**
     * Default target of PermissionSetupActionResult.
     */
    NONE,
    GUIDE_ONLY,
    PERMISSION_DIALOG,
    APP_NOTIFICATION_SETTINGS,
    APP_DETAILS_SETTINGS,
    CALL_INVITE_CHANNEL_SETTINGS,
    BATTERY_SETTINGS,
    OVERLAY_SETTINGS,
    MANUFACTURER_SETTINGS,
    AUTOSTART_SETTINGS,
    BACKGROUND_POPUP_SETTINGS,
    SYSTEM_SETTINGS
}
