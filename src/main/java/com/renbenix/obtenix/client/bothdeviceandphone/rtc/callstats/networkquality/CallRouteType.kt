/*
 * Route kinds a call can use: unknown, direct P2P or relayed.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.callstats.networkquality

enum class CallRouteType {
    UNKNOWN,
    P2P,
    RELAY
}
