/*
 * Carries the ICE server list built by CalleeTurnIceMerger.merge, together with the TURN counts
 * and the log summary computed while merging.
 */
package com.renbenix.obtenix.client.common.rtc.callping

import com.renbenix.obtenix.kmp.common.api.bean.IceServer

data class CalleeTurnIceMergeResult(
    val iceServers: List<IceServer>,
    val remoteTurnCount: Int,
    val localTurnCount: Int,
    val appendedLocalTurnCount: Int,
    val mergedTurnCount: Int,
    val duplicateCount: Int,
    val selectedFlagCount: Int,
    val turnOrderSummary: String
)
