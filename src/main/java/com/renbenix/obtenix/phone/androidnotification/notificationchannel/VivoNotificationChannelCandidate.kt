/*
 * Holds one vivo channel's id with an optional name and description for selection.
 */
package com.renbenix.obtenix.phone.androidnotification.notificationchannel

data class VivoNotificationChannelCandidate(
    val id: String,
    val name: String?,
    val description: String?
)
