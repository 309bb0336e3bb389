/*
 * One notification channel's id plus an optional name and description, used for selection.
 */
package com.renbenix.obtenix.phone.androidnotification.notificationchannel

data class XiaoMiNotificationChannelCandidate(
    val id: String,
    val name: String?,
    val description: String?
)
