/*
 * Records whether a pre-offer is supported, with a reason string and each boolean check on the
 * peer, the support string and recent state expiry behind that verdict.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.call

internal data class PreOfferSupportDecision(
  val supported: Boolean,
  val reason: String,
  val peerPresent: Boolean,
  val peerIdValid: Boolean,
  val supportStrPresent: Boolean,
  val supportStrCapabilitySupported: Boolean,
  val hasRecentSupport: Boolean,
  val hasRecentUnavailable: Boolean,
  val recentSupportExpired: Boolean,
  val recentUnavailableExpired: Boolean,
)
