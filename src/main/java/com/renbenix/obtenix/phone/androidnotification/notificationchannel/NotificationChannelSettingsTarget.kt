/*
 * Enumerates four settings targets: a single channel, app notifications, app details, and NONE.
 */
package com.renbenix.obtenix.phone.androidnotification.notificationchannel

enum class NotificationChannelSettingsTarget {
    CHANNEL,
    APP_NOTIFICATION,
    APP_DETAILS,
    NONE
}
