/*
 * Classifies an ICE server as TURN by searching its URI for "turn:" or "turns:", and a null URI
 * counts as not TURN.
 */
package com.renbenix.obtenix.client.common.rtc.callping

import com.renbenix.obtenix.kmp.common.api.bean.IceServer

object IceServerHelper {
    fun isIceServerTurnTypePrefix(iceServer: IceServer): Boolean {
        return isIceServerTurnTypePrefix(iceServer.uri)
    }

    /**
     * Both checks are needed because "turns:" does not contain "turn:", and a match anywhere in
     * the URI counts, not only at its start.
     */
    fun isIceServerTurnTypePrefix(iceServerUri: String?): Boolean {
        return iceServerUri?.contains("turn:") == true
                || iceServerUri?.contains("turns:") == true
    }
}
