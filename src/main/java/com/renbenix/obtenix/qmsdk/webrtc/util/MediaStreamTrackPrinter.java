/*
 * Builds debug text for WebRTC tracks, transceivers and streams. formatTrackInfo renders one track
 * as comma-separated key:value pairs, and the transceiver and stream formatters reuse it, putting
 * each track on its own line after a newline. Null inputs give an empty string, so callers can
 * append results without checking.
 */
package com.renbenix.obtenix.qmsdk.webrtc.util;

import java.util.List;

import org.webrtc.MediaStream;
import org.webrtc.MediaStreamTrack;
import org.webrtc.RtpParameters;
import org.webrtc.RtpReceiver;
import org.webrtc.RtpSender;
import org.webrtc.RtpTransceiver;

public class MediaStreamTrackPrinter {

    public String formatTrackInfo(MediaStreamTrack track) {
        if (track == null)
            return "";
        return new StringBuilder()
                .append("track id:").append(track.id())
                .append(",").append("kind:").append(track.kind())
                .append(",").append("enabled:").append(track.enabled())
                .append(",").append("state:").append(track.state())
                .toString();
    }

    /**
     * Transceiver fields come first, then an optional sender line and an optional receiver line.
     */
    public String formatTransceiverInfo(RtpTransceiver tran) {
        if (tran == null)
            return "";
        StringBuilder builder = new StringBuilder("transceiver ");
        builder.append("mid:").append(tran.getMid())
                .append(",").append("type:").append(tran.getMediaType())
                .append(",").append("direction:").append(tran.getCurrentDirection())
                .append(",").append("stopped:").append(tran.isStopped());

        RtpReceiver receiver = tran.getReceiver();
        RtpSender sender = tran.getSender();

        // The sender is described only when it has a track, and its encodings are skipped along
        // with it.
        if (sender != null && sender.track() != null) {
            builder.append("\n sender:").append(formatTrackInfo(sender.track()));
            RtpParameters param = sender.getParameters();
            if(param != null && param.encodings != null){
                // One bitrate and framerate segment is appended for each encoding, so a sender
                // with three encodings adds three ;bitrate-min-max and ;maxfps pairs to its line.
                for(RtpParameters.Encoding en : param.encodings){
                    builder.append(";bitrate-min-max:").append(en.minBitrateBps)
                            .append(",").append(en.maxBitrateBps);
                    builder.append(";maxfps:").append(en.maxFramerate);
                }
            }
        }
        // The receiver line is likewise added only when the receiver has a track.
        if(receiver != null && receiver.track() != null){
            builder.append("\n receiver:").append(formatTrackInfo(receiver.track()));
        }
        return builder.toString();
    }

    @Deprecated
    public String formatStreamInfo(MediaStream stream) {

        if (stream == null)
            return "";
        StringBuilder builder = new StringBuilder("stream id:" + stream.getId());
        // Video tracks are listed before audio tracks.
        appendTracksInfoProcedure(builder, stream.videoTracks);
        appendTracksInfoProcedure(builder, stream.audioTracks);

        return builder.toString();
    }

    /**
     * The parameter receives both the video and the audio track lists; a null list adds nothing.
     */
    private void appendTracksInfoProcedure(StringBuilder builder, List<? extends MediaStreamTrack> videoTracks) {
        if (videoTracks == null)
            return;
        for (MediaStreamTrack track : videoTracks)
            builder.append("\n").append(formatTrackInfo(track));
    }

}
