/*
 * Supplies a WebRTC VideoCapturer through one factory method, leaving the capture source to each
 * implementation.
 */
package com.renbenix.obtenix.qmsdk.webrtc.extend;

import org.webrtc.VideoCapturer;

public interface IVideoCapturerFactory {
    VideoCapturer getVideoCapturer();
}
