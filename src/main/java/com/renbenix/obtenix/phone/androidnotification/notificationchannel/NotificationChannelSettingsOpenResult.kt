/*
 * Carries an opened flag, the settings target, a fallback flag and a reason text as one value.
 */
package com.renbenix.obtenix.phone.androidnotification.notificationchannel

data class NotificationChannelSettingsOpenResult(
    val opened: Boolean,
    val target: NotificationChannelSettingsTarget,
    val fallback: Boolean,
    val reason: String
)
