/*
 * Four plain enum constants carrying no fields or behavior of their own.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.callstats.networkquality

internal enum class CallRouteQualityPostEffect {
    TURN_EFFECTIVE,
    TURN_INEFFECTIVE,
    TURN_WORSE,
    TURN_UNKNOWN
}
