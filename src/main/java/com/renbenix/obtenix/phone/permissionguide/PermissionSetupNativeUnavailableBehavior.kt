/*
 * String codes for what to do when an item's native screen can't open; items default to
 * MESSAGE_ONLY.
 */
package com.renbenix.obtenix.phone.permissionguide

object PermissionSetupNativeUnavailableBehavior {
    const val MESSAGE_ONLY = "message_only"
    const val FALLBACK_NOTIFICATION = "fallback_notification"
    const val FALLBACK_APP_DETAILS = "fallback_app_details"
    const val FALLBACK_SYSTEM_SETTINGS = "fallback_system_settings"
}
