/*
 * Exposes a pre-capture audio preparation flag and a legacy bye callback with nullable peer.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.call

import com.renbenix.obtenix.kmp.common.rtc.IPeerInfo

interface IRefactorDelegate {
    val shouldPrepareOutgoingAudioBeforeWebRtcCapture: Boolean

    fun onLegacyBye(peerInfo: IPeerInfo?)
}
