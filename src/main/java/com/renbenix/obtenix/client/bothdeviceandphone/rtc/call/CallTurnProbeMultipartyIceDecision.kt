/*
 * Result of a multiparty ICE choice: the decision type, optional ICE servers, fallback reason and
 * source, and the candidate count.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.call

import com.renbenix.obtenix.kmp.common.api.bean.IceServer

data class CallTurnProbeMultipartyIceDecision(
    val type: CallTurnProbeMultipartyIceDecisionType,
    val iceServers: List<IceServer>?,
    val fallbackReason: String,
    val fallbackSource: String,
    val candidateCount: Int,
)
