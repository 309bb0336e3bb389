/*
 * Per-peer call state: the peer's info plus its offer and answer signalling messages, which stay
 * null until assigned.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.call

import com.renbenix.obtenix.client.common.rtc.notification.entity.webrtcsubmsgtype.WebrtcIISubMsgBase
import com.renbenix.obtenix.platform.rtc.IPeerInfo

class CallPeerContextInfo (var peerInfo : IPeerInfo){

    //签名bean类型
    var offer: WebrtcIISubMsgBase? = null
    var answer: WebrtcIISubMsgBase? = null

}
