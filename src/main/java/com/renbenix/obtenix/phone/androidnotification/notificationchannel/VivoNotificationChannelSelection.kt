/*
 * Result of vivo channel selection: the chosen id (empty when none), a reason code, the candidate
 * count and a summary.
 */
package com.renbenix.obtenix.phone.androidnotification.notificationchannel

data class VivoNotificationChannelSelection(
    val selectedId: String,
    val reason: String,
    val candidateCount: Int,
    val candidateSummary: String
)
