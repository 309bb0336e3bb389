/*
 * Stand-in for org.webrtc.SoftwareVideoDecoderFactory of the served AAR
 * io.github.webrtc-sdk:android (125.6422.07), whose constructor already creates the native
 * libvpx/libaom factory. Part of the WebRTC engine stand-in (see PeerConnectionFactory here): it
 * holds the constructor that DefaultVideoDecoderFactory, WrappedVideoDecoderFactory and the app's
 * DefaultVideoDecoderFactoryCopyModify call, and the VideoDecoderFactory methods. It names the
 * software codecs the engine has (VP8, VP9, AV1), and as the stand-in engine decodes no frames it
 * has no decoder to hand out: createDecoder answers null, the API's answer for a codec it can't
 * serve, which callers such as DefaultVideoDecoderFactoryCopyModify take as "use another factory".
 */
package org.webrtc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SoftwareVideoDecoderFactory implements VideoDecoderFactory {
  private static final String TAG = "SoftwareVideoDecoderFactory";

  public SoftwareVideoDecoderFactory() {}

  @Override
  public VideoDecoder createDecoder(VideoCodecInfo info) {
    Logging.w(TAG, "no software decoder in the stand-in engine for " + info);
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
