package org.webrtc;

/**
 * Camera1 枚举器；captureWithVideoSurface 为 true 时采集到纹理（SurfaceTexture），否则采集字节数据。
 */
public class Camera1EnumeratorExtend extends Camera1Enumerator {

    public Camera1EnumeratorExtend() {
        super();
    }

    public Camera1EnumeratorExtend(boolean captureWithVideoSurface) {
        super(captureWithVideoSurface);
    }
}
