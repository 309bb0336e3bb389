/*
 * Holds one peer's call state, which is its peer info plus the offer and answer messages it
 * received. Each of these is mutable, and offer and answer stay null until set.
 */
package com.renbenix.obtenix.client.common.rtc.call

import com.renbenix.obtenix.client.common.rtc.notification.entity.webrtcsubmsgtype.WebrtcIISubMsgBase
import com.renbenix.obtenix.kmp.common.rtc.IPeerInfo

class CallPeerContextInfo(var peerInfo: IPeerInfo, ) {

    //存储对端传过来的offer sdp信息（对端）
    var offer: WebrtcIISubMsgBase? = null

    //存储对端返回的answer sdp信息(对端回应的)
    var answer: WebrtcIISubMsgBase? = null

}
