/*
 * Records the chosen channel id, the reason, and a candidate summary.
 */
package com.renbenix.obtenix.phone.androidnotification.notificationchannel

data class NotificationChannelMatcherSelection(
    val selectedId: String,
    val reason: String,
    val candidateSummary: String,
)
