/*
 * A notification channel's id plus its nullable name and description.
 */
package com.renbenix.obtenix.phone.androidnotification.notificationchannel

data class NotificationChannelMatcherCandidate(
    val id: String,
    val name: String?,
    val description: String?,
)
