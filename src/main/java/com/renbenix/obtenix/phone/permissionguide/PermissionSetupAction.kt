/*
 * Gives each permission setup step a string id and the guide action whose content it shows.
 * Several steps share one guide action, so the forward mapping is many-to-one. fromGuideAction
 * maps the other way by picking one step for each guide action. As a result, a round trip through
 * guideAction does not always return the starting step.
 */
package com.renbenix.obtenix.phone.permissionguide

enum class PermissionSetupAction(
    val id: String,
    val guideAction: PermissionGuideAction,
) {
    BASIC_PERMISSION(
        id = "basic_permission",
        guideAction = PermissionGuideAction.BASIC_PERMISSION,
    ),
    NOTIFICATION_MASTER(
        id = "notification_master",
        guideAction = PermissionGuideAction.NOTIFICATION_MASTER,
    ),
    NOTIFICATION_BANNER_LOCK(
        id = "notification_banner_lock",
        guideAction = PermissionGuideAction.NOTIFICATION_BANNER_LOCK,
    ),
    NOTIFICATION_CALL_INVITE(
        id = "notification_call_invite",
        guideAction = PermissionGuideAction.NOTIFICATION_CALL_INVITE,
    ),
    NOTIFICATION_LIGHT_SCREEN(
        id = "notification_light_screen",
        guideAction = PermissionGuideAction.NOTIFICATION_LIGHT_SCREEN,
    ),
    BACKGROUND_LOCK(
        id = "background_lock",
        guideAction = PermissionGuideAction.BACKGROUND_LOCK,
    ),
    BATTERY_POLICY(
        id = "battery_policy",
        guideAction = PermissionGuideAction.BATTERY_POLICY,
    ),
    /**
     * Shares the battery policy guide, so fromGuideAction never returns this constant.
     */
    BATTERY_WHITELIST(
        id = "battery_whitelist",
        guideAction = PermissionGuideAction.BATTERY_POLICY,
    ),
    OVERLAY_PERMISSION(
        id = "overlay_permission",
        guideAction = PermissionGuideAction.OVERLAY_PERMISSION,
    ),
    /**
     * AUTOSTART, BACKGROUND_POPUP and APP_DETAILS share one guide action, and only AUTOSTART comes
     * back from fromGuideAction.
     */
    AUTOSTART(
        id = "autostart",
        guideAction = PermissionGuideAction.AUTOSTART_BACKGROUND_POPUP,
    ),
    BACKGROUND_POPUP(
        id = "background_popup",
        guideAction = PermissionGuideAction.AUTOSTART_BACKGROUND_POPUP,
    ),
    APP_DETAILS(
        id = "app_details",
        guideAction = PermissionGuideAction.AUTOSTART_BACKGROUND_POPUP,
    ),
    ;

    companion object {
        /**
         * The when has no else branch, so the compiler requires every PermissionGuideAction case
         * to be listed. For example, BATTERY_WHITELIST.guideAction maps back to BATTERY_POLICY.
         */
        fun fromGuideAction(action: PermissionGuideAction): PermissionSetupAction = when (action) {
            PermissionGuideAction.BASIC_PERMISSION -> BASIC_PERMISSION
            PermissionGuideAction.NOTIFICATION_MASTER -> NOTIFICATION_MASTER
            PermissionGuideAction.NOTIFICATION_BANNER_LOCK -> NOTIFICATION_BANNER_LOCK
            PermissionGuideAction.NOTIFICATION_CALL_INVITE -> NOTIFICATION_CALL_INVITE
            PermissionGuideAction.NOTIFICATION_LIGHT_SCREEN -> NOTIFICATION_LIGHT_SCREEN
            PermissionGuideAction.BACKGROUND_LOCK -> BACKGROUND_LOCK
            PermissionGuideAction.BATTERY_POLICY -> BATTERY_POLICY
            PermissionGuideAction.OVERLAY_PERMISSION -> OVERLAY_PERMISSION
            PermissionGuideAction.AUTOSTART_BACKGROUND_POPUP -> AUTOSTART
        }
    }
}
