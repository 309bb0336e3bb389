package com.renbenix.obtenix.phone.devicebehaviorledger

/** 单个可播放录像。 */
data class PeaceActivityReplayPlayableClip(
    val playableUrl: String,
    val sourceVideoUrl: String,
    val videoSignType: String?,
    val rangeStart: Long,
    val rangeEnd: Long,
    val totalCandidates: Int,
)
