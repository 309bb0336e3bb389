/*
 * Immutable snapshot of call flags, peer details, generation numbers and text labels, with
 * equality and copy supplied by the data class.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.call

/**
 * peerId, expectedGeneration and expectedGroupId are nullable, so null stays distinct from zero or
 * empty in equality.
 */
data class RtcStartupRecoverySnapshot(
    val isInCallSession: Boolean,
    val isCallConnected: Boolean,
    val isCallAccepted: Boolean,
    val isHungUp: Boolean,
    val elapsedMs: Long,
    val callWay: Int,
    val groupId: String,
    val peerId: Long?,
    val peerCount: Int,
    val isMultipartyContext: Boolean,
    val hasOffer: Boolean,
    val hasAnswer: Boolean,
    val isBusyOrMergeContext: Boolean,
    val source: String,
    val reason: String,
    val generation: Long,
    val expectedGeneration: Long?,
    val expectedGroupId: String?,
    val remoteVisible: Boolean
)
