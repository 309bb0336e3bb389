/*
 * Outcome of one eligibility check; markEverMultiparty defaults to false.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.callstats.networkquality

data class TwoPartyVideoQualityEligibilityResult(
    val allowed: Boolean,
    val reason: String,
    val markEverMultiparty: Boolean = false
)
