/*
 * Pairs whether a recent pre-offer state is active with whether it has expired.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.call

internal data class RecentPreOfferState(
  val active: Boolean,
  val expired: Boolean,
)
