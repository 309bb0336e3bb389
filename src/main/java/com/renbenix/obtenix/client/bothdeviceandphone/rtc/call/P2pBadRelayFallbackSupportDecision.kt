/*
 * Holds whether bad-relay fallback is supported and the reason string.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.call

internal data class P2pBadRelayFallbackSupportDecision(
    val supported: Boolean,
    val reason: String,
)
