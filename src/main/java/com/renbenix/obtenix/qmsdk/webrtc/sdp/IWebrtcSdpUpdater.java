/*
 * Contract for rewriting an SDP string and returning the new text.
 */
package com.renbenix.obtenix.qmsdk.webrtc.sdp;

public interface IWebrtcSdpUpdater {
    public String updateSdp(String sdp);
}
