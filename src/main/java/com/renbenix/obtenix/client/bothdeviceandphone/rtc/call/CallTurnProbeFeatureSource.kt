/*
 * Tags whether a TURN-probe feature value came from the Offer or the Answer.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.call

enum class CallTurnProbeFeatureSource {
    Offer,
    Answer,
}
