/*
 * Contract for handlers of one WebRTC signalling sub-message type, given the parsed sub-message
 * and its notification, returning success.
 */
package com.renbenix.obtenix.rtc.notification.impl.webrtcnoti;

import com.renbenix.obtenix.rtc.notification.entity.webrtcsubmsgtype.WebrtcIISubMsgBase;
import com.renbenix.obtenix.client.common.rtc.notification.WebRtcIIExpNotification;

public interface IWebrtcSubMsgTypeProc {

    boolean process(WebrtcIISubMsgBase webrtcIISubMsgBase, WebRtcIIExpNotification webRtcIIExpNotification);

}
