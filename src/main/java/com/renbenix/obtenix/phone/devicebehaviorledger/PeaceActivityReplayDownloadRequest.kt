/*
 * Holds a replay video URL and the details used to name and label its download.
 */
package com.renbenix.obtenix.phone.devicebehaviorledger

data class PeaceActivityReplayDownloadRequest(
    val url: String,
    val recordId: String?,
    val startTs: Long?,
    val title: String,
    val description: String
)
