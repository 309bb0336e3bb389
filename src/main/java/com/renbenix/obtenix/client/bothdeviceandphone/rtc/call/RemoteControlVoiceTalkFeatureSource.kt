/*
 * Selects whether feature flags are read from the peer's offer or its answer.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.call

internal enum class RemoteControlVoiceTalkFeatureSource {
  Offer,
  Answer,
}
