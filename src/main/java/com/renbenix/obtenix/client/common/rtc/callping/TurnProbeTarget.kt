/*
 * Holds one parsed UDP TURN probe endpoint together with its source ICE server.
 */
package com.renbenix.obtenix.client.common.rtc.callping

import com.renbenix.obtenix.kmp.common.api.bean.IceServer

data class TurnProbeTarget(
    val iceServer: IceServer,
    val host: String,
    val port: Int,
)
