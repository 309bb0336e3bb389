/*
 * Decides from the caller-probe trust reason whether the callee merges its local ICE servers and
 * whether the legacy fallback order is kept.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.call

object CalleeTurnMergePolicy {
    const val REASON_NO_UNIQUE_CALLER_PROBE_SELECTED = "no_unique_caller_probe_selected"

    fun shouldMergeLocalIce(
        callerProbeTrustReason: String?,
        isOrdinaryIncomingVideoOffer: Boolean
    ): Boolean {
        // 无信任原因时总是合并；未选出唯一 caller probe 时仅普通来电视频 offer 合并。
        return when (callerProbeTrustReason) {
            null -> true
            REASON_NO_UNIQUE_CALLER_PROBE_SELECTED -> isOrdinaryIncomingVideoOffer
            else -> false
        }
    }

    /**
     * Returns true only for the no-unique-probe reason; null and every other reason give false.
     */
    fun shouldPreserveLegacyFallbackOrder(callerProbeTrustReason: String?): Boolean {
        return callerProbeTrustReason == REASON_NO_UNIQUE_CALLER_PROBE_SELECTED
    }
}
