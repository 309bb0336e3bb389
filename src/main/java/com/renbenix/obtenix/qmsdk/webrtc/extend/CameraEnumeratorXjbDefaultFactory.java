/*
 * Supplies WebRTC camera enumeration by returning a new Camera1EnumeratorExtend on every call; the
 * class is marked deprecated.
 */
package com.renbenix.obtenix.qmsdk.webrtc.extend;

import org.webrtc.Camera1EnumeratorExtend;
import org.webrtc.CameraEnumerator;

@Deprecated
public class CameraEnumeratorXjbDefaultFactory implements ICameraEnumeratorFactory {
    @Override
    public CameraEnumerator getCameraEnumerator() {
        return new Camera1EnumeratorExtend();
    }
}
