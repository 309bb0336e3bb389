package com.renbenix.obtenix.client.bothdeviceandphone.rtc.callstats.networkquality

/**
 * Candidate stage for non-multiparty adaptive video sending.
 */
enum class TwoPartyVideoQualityLevel {
    /**
     * Declaration order sets ordinal and compareTo, so reordering changes comparisons.
     */
    L0,
    L1,
    L2
}
