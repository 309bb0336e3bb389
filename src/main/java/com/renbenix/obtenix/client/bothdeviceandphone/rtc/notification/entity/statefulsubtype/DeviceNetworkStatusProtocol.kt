/*
 * Defines the network status vocabulary and turns raw readings into quality verdicts. A Wi-Fi
 * frequency goes through resolveWifiBand, then evaluateWifiQuality with an RSSI. Remaining mobile
 * data goes through resolveMobileTrafficState, whose result feeds evaluateMobileQuality. Both
 * evaluators return null for signals failing isValidSignalDbm. No state is kept between calls.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype

import kotlin.math.abs

object DeviceNetworkStatusProtocol {
    const val SCHEMA_VERSION = 1

    const val STATUS_OK = "ok"
    const val STATUS_ERROR = "error"
    const val STATUS_UNAVAILABLE = "unavailable"

    const val CONNECTION_WIFI = "wifi"
    const val CONNECTION_MOBILE = "mobile"
    const val CONNECTION_ETHERNET = "ethernet"
    const val CONNECTION_NONE = "none"

    const val TRAFFIC_STATE_NORMAL = "normal"
    const val TRAFFIC_STATE_LOW = "low"
    const val TRAFFIC_STATE_EMPTY = "empty"
    const val TRAFFIC_STATE_UNKNOWN = "unknown"

    const val QUALITY_EXCELLENT = "excellent"
    const val QUALITY_FAIR = "fair"
    const val QUALITY_POOR = "poor"

    const val WIFI_BAND_24_GHZ = "2.4GHz"
    const val WIFI_BAND_5_GHZ = "5GHz"

    const val REASON_WIFI_DUAL_BAND_MERGED = "wifi_dual_band_merged"
    const val REASON_WIFI_5G_GOOD = "wifi_5g_good"
    const val REASON_WIFI_24G = "wifi_24g"
    const val REASON_WIFI_SIGNAL_TOO_STRONG = "wifi_signal_too_strong"
    const val REASON_WIFI_SIGNAL_WEAK = "wifi_signal_weak"
    const val REASON_MOBILE_SIGNAL_WEAK = "mobile_signal_weak"
    const val REASON_MOBILE_SIGNAL_FAIR = "mobile_signal_fair"
    const val REASON_MOBILE_SIGNAL_GOOD = "mobile_signal_good"
    const val REASON_MOBILE_TRAFFIC_LOW = "mobile_traffic_low"
    const val REASON_MOBILE_TRAFFIC_EMPTY = "mobile_traffic_empty"

    /**
     * 5 * 1024 = 5120 MB; remaining amounts strictly below this count as low.
     */
    const val MOBILE_TRAFFIC_LOW_THRESHOLD_MB = 5.0 * 1024.0

    /**
     * 5180 gives 5GHz and 2412 gives 2.4GHz; other frequencies, such as 5955, give null.
     */
    fun resolveWifiBand(frequencyMhz: Int?): String? {
        if (frequencyMhz == null) return null
        if (frequencyMhz in 2401..2499) {
            return WIFI_BAND_24_GHZ
        }
        if (frequencyMhz in 4901..5899) {
            return WIFI_BAND_5_GHZ
        }
        return null
    }

    // Accepts negative dBm readings from -150 to -10.
    fun isValidSignalDbm(value: Int?): Boolean {
        return value != null && value < 0 && abs(value) in 10..150
    }

    /**
     * Java callers may omit dualBandMerged, which then defaults to false.
     */
    @JvmOverloads
    fun evaluateWifiQuality(
        band: String?,
        rssi: Int?,
        dualBandMerged: Boolean = false,
    ): DeviceNetworkStatusEvaluation? {
        // Only the two band labels from resolveWifiBand are accepted; null or any other text
        // yields no evaluation.
        if (band != WIFI_BAND_24_GHZ && band != WIFI_BAND_5_GHZ) {
            return null
        }
        if (!isValidSignalDbm(rssi)) {
            return null
        }

        // 5GHz counts as weak below -65 and too strong above -20; 2.4GHz uses -60 and -15.
        val weakThreshold = if (band == WIFI_BAND_5_GHZ) -65 else -60
        val strongThreshold = if (band == WIFI_BAND_5_GHZ) -20 else -15
        val reasonCodes = mutableListOf<String>()

        // The assertion cannot throw, because the validity check excludes null. A weak signal
        // returns poor at once without band codes, so 2.4GHz at -70 gives [wifi_signal_weak].
        if (rssi!! < weakThreshold) {
            reasonCodes.add(REASON_WIFI_SIGNAL_WEAK)
            if (dualBandMerged) {
                reasonCodes.add(REASON_WIFI_DUAL_BAND_MERGED)
            }
            return DeviceNetworkStatusEvaluation(QUALITY_POOR, reasonCodes)
        }

        if (band == WIFI_BAND_24_GHZ) {
            reasonCodes.add(REASON_WIFI_24G)
        } else {
            reasonCodes.add(REASON_WIFI_5G_GOOD)
        }
        if (rssi > strongThreshold) {
            reasonCodes.add(REASON_WIFI_SIGNAL_TOO_STRONG)
        }
        if (dualBandMerged) {
            reasonCodes.add(REASON_WIFI_DUAL_BAND_MERGED)
        }

        // Only unmerged 5GHz within the strong limit is excellent. 5GHz at -50 gives excellent
        // with [wifi_5g_good]; at -15 it gives fair with the too-strong code added.
        val qualityLevel = if (band == WIFI_BAND_5_GHZ && rssi <= strongThreshold && !dualBandMerged) {
            QUALITY_EXCELLENT
        } else {
            QUALITY_FAIR
        }
        return DeviceNetworkStatusEvaluation(qualityLevel, reasonCodes)
    }

    /**
     * Null means unknown and zero or below is empty; 1000 is low, and exactly 5120 is normal.
     */
    fun resolveMobileTrafficState(remainingMb: Double?): String {
        return when {
            remainingMb == null -> TRAFFIC_STATE_UNKNOWN
            remainingMb <= 0.0 -> TRAFFIC_STATE_EMPTY
            remainingMb < MOBILE_TRAFFIC_LOW_THRESHOLD_MB -> TRAFFIC_STATE_LOW
            else -> TRAFFIC_STATE_NORMAL
        }
    }

    fun evaluateMobileQuality(rssi: Int?, trafficState: String?): DeviceNetworkStatusEvaluation? {
        if (!isValidSignalDbm(rssi)) {
            return null
        }

        val reasonCodes = mutableListOf<String>()
        // The signal is poor at -106 and below, fair from -105 to -96, and excellent from -95 up.
        // The validity check already limits input to -150..-10.
        val rssiQuality = when (rssi!!) {
            in Int.MIN_VALUE..-106 -> {
                reasonCodes.add(REASON_MOBILE_SIGNAL_WEAK)
                QUALITY_POOR
            }

            in -105..-96 -> {
                reasonCodes.add(REASON_MOBILE_SIGNAL_FAIR)
                QUALITY_FAIR
            }

            else -> {
                reasonCodes.add(REASON_MOBILE_SIGNAL_GOOD)
                QUALITY_EXCELLENT
            }
        }

        // Traffic only lowers the level: empty forces poor, low caps it at fair, and anything else
        // keeps the signal level. The signal code precedes the traffic code.
        val trafficQuality = when (trafficState) {
            TRAFFIC_STATE_EMPTY -> {
                reasonCodes.add(REASON_MOBILE_TRAFFIC_EMPTY)
                QUALITY_POOR
            }

            TRAFFIC_STATE_LOW -> {
                reasonCodes.add(REASON_MOBILE_TRAFFIC_LOW)
                QUALITY_FAIR
            }

            else -> rssiQuality
        }

        // For example, -100 with low traffic gives fair and [mobile_signal_fair,
        // mobile_traffic_low]; -90 with empty traffic gives poor.
        return DeviceNetworkStatusEvaluation(
            qualityLevel = minQuality(rssiQuality, trafficQuality),
            reasonCodes = reasonCodes,
        )
    }

    /**
     * Poor beats fair, and fair beats excellent; any other string is treated as excellent.
     */
    private fun minQuality(first: String, second: String): String {
        return when {
            first == QUALITY_POOR || second == QUALITY_POOR -> QUALITY_POOR
            first == QUALITY_FAIR || second == QUALITY_FAIR -> QUALITY_FAIR
            else -> QUALITY_EXCELLENT
        }
    }
}
