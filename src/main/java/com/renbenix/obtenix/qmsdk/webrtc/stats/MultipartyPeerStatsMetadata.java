/*
 * Holds an immutable, log-ready description of one peer connection for video stats lines: the
 * connection key, the peer id, the peer name, the peer-info class name and an identity for the
 * remote render sink. Every string field passes through sanitize, so none is null or empty or
 * contains whitespace, which keeps each one a single token in space-separated output.
 */
package com.renbenix.obtenix.qmsdk.webrtc.stats;

import com.renbenix.obtenix.kmp.common.rtc.IPeerInfo;

import org.webrtc.VideoSink;

public class MultipartyPeerStatsMetadata {
    /**
     * Shared placeholder with zero ids and dashes, used by the formatter when no metadata is
     * supplied.
     */
    public static final MultipartyPeerStatsMetadata EMPTY =
            new MultipartyPeerStatsMetadata(0L, 0L, "-", "-", "-");

    private final long peerConnectionKey;
    private final long peerId;
    private final String peerName;
    private final String peerInfoType;
    private final String remoteRender;

    public MultipartyPeerStatsMetadata(long peerConnectionKey, long peerId, String peerName,
                                       String peerInfoType, String remoteRender) {
        this.peerConnectionKey = peerConnectionKey;
        this.peerId = peerId;
        this.peerName = sanitize(peerName);
        this.peerInfoType = sanitize(peerInfoType);
        this.remoteRender = sanitize(remoteRender);
    }

    public static MultipartyPeerStatsMetadata from(long peerConnectionKey, IPeerInfo peerInfo,
                                                   VideoSink videoSink) {
        // Without peer info, the connection key doubles as the peer id, and the name and type
        // become "-".
        long actualPeerId = peerInfo == null ? peerConnectionKey : peerInfo.getPeerId();
        String actualPeerName = peerInfo == null ? "-" : peerInfo.getPeerName();
        String peerInfoType = peerInfo == null ? "-" : peerInfo.getClass().getSimpleName();
        return new MultipartyPeerStatsMetadata(
                peerConnectionKey,
                actualPeerId,
                actualPeerName,
                peerInfoType,
                renderIdentity(videoSink));
    }

    public long getPeerConnectionKey() {
        return peerConnectionKey;
    }

    public long getPeerId() {
        return peerId;
    }

    public String getPeerName() {
        return peerName;
    }

    public String getPeerInfoType() {
        return peerInfoType;
    }

    public String getRemoteRender() {
        return remoteRender;
    }

    /**
     * The class simple name plus "@" and the hex identity hash tell apart distinct sink instances
     * of the same class; a null sink yields "-".
     */
    private static String renderIdentity(VideoSink videoSink) {
        if (videoSink == null) {
            return "-";
        }
        return videoSink.getClass().getSimpleName()
                + "@"
                + Integer.toHexString(System.identityHashCode(videoSink));
    }

    /**
     * Null or empty becomes "-" and each whitespace run becomes one underscore, so "Front cam"
     * turns into "Front_cam"; an anonymous peer-info class, whose simple name is empty, also shows
     * as "-".
     */
    private static String sanitize(String value) {
        if (value == null || value.length() == 0) {
            return "-";
        }
        return value.replaceAll("\\s+", "_");
    }
}
