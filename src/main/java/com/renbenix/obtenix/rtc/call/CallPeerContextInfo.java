/*
 * Mutable holder that ties one peer's info to the offer and answer signalling messages of its
 * call. CallPeerContextInfoManager keys these holders by the peer id read from the peer info, so
 * that field must be set before a holder is stored.
 */
package com.renbenix.obtenix.rtc.call;

import com.renbenix.obtenix.platform.rtc.IPeerInfo;
import com.renbenix.obtenix.rtc.notification.entity.webrtcsubmsgtype.WebrtcIISubMsgBase;

public class CallPeerContextInfo {
    private IPeerInfo peerInfo;
    private WebrtcIISubMsgBase offer;
    private WebrtcIISubMsgBase answer;

    public IPeerInfo getPeerInfo() {
        return peerInfo;
    }

    public void setPeerInfo(IPeerInfo peerInfo) {
        this.peerInfo = peerInfo;
    }

    public WebrtcIISubMsgBase getOffer() {
        return offer;
    }

    public void setOffer(WebrtcIISubMsgBase offer) {
        this.offer = offer;
    }

    public WebrtcIISubMsgBase getAnswer() {
        return answer;
    }

    public void setAnswer(WebrtcIISubMsgBase answer) {
        this.answer = answer;
    }
}
