/*
 * The result of a channel selection: the chosen id, a reason code and diagnostics about the
 * candidates.
 */
package com.renbenix.obtenix.phone.androidnotification.notificationchannel

data class XiaoMiNotificationChannelSelection(
    val selectedId: String,
    val reason: String,
    val mipushCandidateCount: Int,
    val candidateSummary: String
)
