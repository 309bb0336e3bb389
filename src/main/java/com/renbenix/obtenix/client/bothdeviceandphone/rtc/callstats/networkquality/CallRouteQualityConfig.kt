/*
 * Maps call network quality config fields to two feature switches and a fallback policy; a null
 * config or field leaves both switches on.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.callstats.networkquality

import com.renbenix.obtenix.kmp.client.common.config.IAppConfigCallNetworkQuality

object CallRouteQualityConfig {

    /**
     * Returns false only if some comma-separated token, once trimmed and lowercased, is false, off
     * or 0. For example, "on, OFF" gives false, while an unknown word such as "no" leaves the
     * switch on.
     */
    fun isSwitchEnabledByDefault(raw: String?): Boolean {
        if (raw.isNullOrBlank()) return true
        val normalized = raw
            .split(',')
            .map { it.trim().lowercase() }
        if (normalized.isEmpty()) return true
        return normalized.none { it == "false" || it == "off" || it == "0" }
    }

    fun isEvaluateEnabled(config: IAppConfigCallNetworkQuality?): Boolean {
        return isSwitchEnabledByDefault(config?.callRouteQualityEvaluateEnabled)
    }

    fun isFallbackEnabled(config: IAppConfigCallNetworkQuality?): Boolean {
        return isSwitchEnabledByDefault(config?.callRouteQualityP2pBadRelayFallbackEnabled)
    }

    fun policy(config: IAppConfigCallNetworkQuality?): CallRouteQualityPolicy {
        return CallRouteQualityPolicy.parse(config?.callRouteQualityP2pBadRelayFallbackPolicy)
    }
}
