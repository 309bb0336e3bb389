/*
 * Stand-in for org.webrtc.SoftwareVideoEncoderFactory of the served AAR
 * io.github.webrtc-sdk:android (125.6422.07), whose constructor already creates the native
 * libvpx/libaom factory. Part of the WebRTC engine stand-in (see PeerConnectionFactory here): it
 * holds the constructor that DefaultVideoEncoderFactory and the app's
 * DefaultVideoEncoderFactoryCopyModify call, and the VideoEncoderFactory methods. It names the
 * software codecs the engine has (VP8, VP9, AV1), and as the stand-in engine encodes no frames it
 * has no encoder to hand out: createEncoder answers null, the API's answer for a codec it can't
 * serve, which callers such as DefaultVideoEncoderFactoryCopyModify take as "use another factory".
 */
package org.webrtc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SoftwareVideoEncoderFactory implements VideoEncoderFactory {
  private static final String TAG = "SoftwareVideoEncoderFactory";

  public SoftwareVideoEncoderFactory() {}

  @Override
  public VideoEncoder createEncoder(VideoCodecInfo info) {
    Logging.w(TAG, "no software encoder in the stand-in engine for " + info);
    return null;
  }

  @Override
  public VideoCodecInfo[] getSupportedCodecs() {
    List<VideoCodecInfo> codecs = new ArrayList<>();
    for (String name : new String[] {"VP8", "VP9", "AV1"}) {
      codecs.add(new VideoCodecInfo(name, new HashMap<>(), new ArrayList<>()));
    }
    return codecs.toArray(new VideoCodecInfo[0]);
  }
}
