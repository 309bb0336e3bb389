/*
 * Route-quality states; the fallback controller acts only on P2P_BAD.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.callstats.networkquality

enum class CallRouteQualityState {
    UNKNOWN,
    NOT_P2P,
    P2P_GOOD,
    P2P_SUSPECT,
    P2P_BAD,
    SOURCE_OR_CPU_LIMITED
}
