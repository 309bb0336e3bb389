/*
 * Turns one WebRTC stats report into one log line per video RTP record or video media-source
 * record, tagged with peer metadata, the local role, the peer count and a caller-supplied
 * timestamp. format first builds a single selected candidate-pair summary that every line of the
 * report shares, then formatVideoRecord builds each line from the record, its codec and
 * media-source records, and calculateBitrateBps. Bitrate needs the previous byte counter of the
 * same stream, so the single instance keeps those samples across calls. format and reset are
 * synchronized on that instance, and reset drops every baseline, so the next sample of each stream
 * reports no bitrate.
 */
package com.renbenix.obtenix.qmsdk.webrtc.stats;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.webrtc.RTCStats;
import org.webrtc.RTCStatsReport;

public class MultipartyVideoStatsFormatter {
    /**
     * Starts every formatted line.
     */
    public static final String LOG_PREFIX = "CJM191 multiparty video stats";

    private static final MultipartyVideoStatsFormatter INSTANCE = new MultipartyVideoStatsFormatter();

    /**
     * Holds the last byte count and timestamp for each stream key. An entry is replaced on every
     * sample and removed only when a sample lacks bytes or a timestamp, or on reset.
     */
    private final Map<String, CounterSample> lastSamples = new HashMap<>();

    private MultipartyVideoStatsFormatter() {
    }

    public static MultipartyVideoStatsFormatter getInstance() {
        return INSTANCE;
    }

    public synchronized void reset() {
        lastSamples.clear();
    }

    /**
     * Returns an empty list for a null report. Null metadata is replaced by EMPTY, so lines still
     * carry placeholder peer fields. Lines follow the iteration order of the report's stats map.
     */
    public synchronized List<String> format(RTCStatsReport report,
                                            MultipartyPeerStatsMetadata metadata,
                                            String localRole,
                                            int callPeers,
                                            long timestampMs) {
        List<String> lines = new ArrayList<>();
        if (report == null) {
            return lines;
        }
        MultipartyPeerStatsMetadata actualMetadata =
                metadata == null ? MultipartyPeerStatsMetadata.EMPTY : metadata;
        // Computed once per report because the transport summary is the same for every video
        // record in it.
        CandidateSummary candidateSummary = findSelectedCandidateSummary(report);
        for (RTCStats stats : report.getStatsMap().values()) {
            if (!isVideoRecord(stats)) {
                continue;
            }
            lines.add(formatVideoRecord(
                    report,
                    stats,
                    actualMetadata,
                    localRole,
                    callPeers,
                    timestampMs,
                    candidateSummary));
        }
        return lines;
    }

    private String formatVideoRecord(RTCStatsReport report,
                                     RTCStats stats,
                                     MultipartyPeerStatsMetadata metadata,
                                     String localRole,
                                     int callPeers,
                                     long timestampMs,
                                     CandidateSummary candidateSummary) {
        // Missing values stay null here and become "-" only when the line is assembled, so the
        // fallbacks below can test them with isDash.
        Map<String, Object> values = stats.getMembers();
        String direction = directionOf(stats);
        String ssrc = valueOrDash(firstNonEmptyString(values, "ssrc"));
        String width = firstNonEmptyString(values, "frameWidth", "width");
        String height = firstNonEmptyString(values, "frameHeight", "height");
        String fps = firstNonEmptyString(values, "framesPerSecond");
        // Media-source and remote-inbound records get the empty field name from bytesFieldFor,
        // which firstNonEmptyString skips, so their byteCount is null and their bitrate shows "-".
        String byteCount = firstNonEmptyString(values, bytesFieldFor(direction));
        String packetsReceived = firstNonEmptyString(values, "packetsReceived");
        String packetsSent = firstNonEmptyString(values, "packetsSent");
        String packetsLost = firstNonEmptyString(values, "packetsLost");
        // Runs for every record, so it also updates or clears the stored sample for this stream.
        String calculatedBitrateBps =
                calculateBitrateBps(metadata, direction, stats, ssrc, byteCount);
        String codec = findCodec(report, firstNonEmptyString(values, "codecId"));
        String mediaSourceId = firstNonEmptyString(values, "mediaSourceId");

        // Fall back to the media source record for size and frame rate.
        if (isDash(width) && mediaSourceId != null) {
            RTCStats mediaSourceStats = report.getStatsMap().get(mediaSourceId);
            if (mediaSourceStats != null) {
                width = firstNonEmptyString(mediaSourceStats.getMembers(), "frameWidth", "width");
            }
        }
        // Each dimension falls back separately, so a record that has a height but no width takes
        // only the width from its media source.
        if (isDash(height) && mediaSourceId != null) {
            RTCStats mediaSourceStats = report.getStatsMap().get(mediaSourceId);
            if (mediaSourceStats != null) {
                height = firstNonEmptyString(mediaSourceStats.getMembers(), "frameHeight", "height");
            }
        }
        if (isDash(fps) && mediaSourceId != null) {
            RTCStats mediaSourceStats = report.getStatsMap().get(mediaSourceId);
            if (mediaSourceStats != null) {
                fps = firstNonEmptyString(mediaSourceStats.getMembers(), "framesPerSecond");
            }
        }

        // Every value has gone through valueOrDash or sanitize, or is already a dash or digits, so
        // the line splits cleanly on spaces into key=value tokens, for example "size=640x480
        // packets=sent:120,received:-,lost:-".
        return LOG_PREFIX
                + " localRole=" + valueOrDash(localRole)
                + " callPeers=" + callPeers
                + " timestampMs=" + timestampMs
                + " peerId=" + metadata.getPeerId()
                + " peerName=" + metadata.getPeerName()
                + " peerInfoType=" + metadata.getPeerInfoType()
                + " pcKey=" + metadata.getPeerConnectionKey()
                + " render=" + metadata.getRemoteRender()
                + " direction=" + direction
                + " statId=" + valueOrDash(stats.getId())
                + " ssrc=" + ssrc
                + " fps=" + valueOrDash(fps)
                + " size=" + formatSize(width, height)
                + " bitrateBps=" + calculatedBitrateBps
                + " target=" + valueOrDash(firstNonEmptyString(values, "targetBitrate", "targetBitrateBps"))
                + " available=" + candidateSummary.availableOutgoingBitrate
                + " packets=sent:" + valueOrDash(packetsSent)
                + ",received:" + valueOrDash(packetsReceived)
                + ",lost:" + valueOrDash(packetsLost)
                + " fractionLost=" + valueOrDash(firstNonEmptyString(values, "fractionLost"))
                + " rtt=remote:" + valueOrDash(firstNonEmptyString(values, "roundTripTime", "totalRoundTripTime"))
                + ",local:" + candidateSummary.currentRoundTripTime
                + " candidate=" + candidateSummary.candidateType
                + " localCandidate=" + candidateSummary.localCandidate
                + " remoteCandidate=" + candidateSummary.remoteCandidate
                + " routeUp=" + candidateSummary.routeUp
                + " routeDown=" + candidateSummary.routeDown
                + " qualityReason=" + valueOrDash(firstNonEmptyString(values, "qualityLimitationReason"))
                + " qualityDurations=" + valueOrDash(firstNonEmptyString(values, "qualityLimitationDurations"))
                + " framesEncoded=" + valueOrDash(firstNonEmptyString(values, "framesEncoded"))
                + " framesDecoded=" + valueOrDash(firstNonEmptyString(values, "framesDecoded"))
                + " freezes=" + formatPair(
                firstNonEmptyString(values, "freezeCount"),
                firstNonEmptyString(values, "totalFreezesDuration"))
                + " pauses=" + formatPair(
                firstNonEmptyString(values, "pauseCount"),
                firstNonEmptyString(values, "totalPausesDuration"))
                + " codec=" + valueOrDash(codec)
                + " encoder=" + valueOrDash(firstNonEmptyString(values, "encoderImplementation"))
                + " decoder=" + valueOrDash(firstNonEmptyString(values, "decoderImplementation"));
    }

    // Bitrate from the byte counter delta since the previous sample of the same stream.
    private String calculateBitrateBps(MultipartyPeerStatsMetadata metadata,
                                       String direction,
                                       RTCStats stats,
                                       String ssrc,
                                       String byteCount) {
        Double currentBytes = parseFiniteDouble(byteCount);
        // The key separates streams by peer, connection, direction, stat id and ssrc, so two
        // records with the same ssrc under different connections keep separate baselines.
        String key = metadata.getPeerId() + "|" + metadata.getPeerConnectionKey()
                + "|" + direction + "|" + valueOrDash(stats.getId()) + "|" + valueOrDash(ssrc);
        double currentTimestampUs = stats.getTimestampUs();
        // A record with no readable byte counter or no positive timestamp drops its baseline, so
        // the next valid sample starts over instead of measuring across the gap.
        if (currentBytes == null || currentTimestampUs <= 0) {
            lastSamples.remove(key);
            return "-";
        }
        // The new sample is stored before the checks below, so even a rejected delta becomes the
        // baseline for the next call; the first sample of a stream only primes it and returns "-".
        CounterSample previous = lastSamples.put(key, new CounterSample(currentBytes, currentTimestampUs));
        if (previous == null) {
            return "-";
        }
        double deltaBytes = currentBytes - previous.bytes;
        double deltaTimestampUs = currentTimestampUs - previous.timestampUs;
        // A falling byte counter or a timestamp that does not advance gives "-" instead of a
        // negative or infinite rate.
        if (deltaBytes < 0 || deltaTimestampUs <= 0) {
            return "-";
        }
        // Converts bytes to bits and microseconds to seconds: 125000 more bytes over 1000000 µs
        // gives 125000 × 8 × 1000000 / 1000000 = 1000000 bps.
        double bitrateBps = deltaBytes * 8.0 * 1_000_000.0 / deltaTimestampUs;
        if (Double.isNaN(bitrateBps) || Double.isInfinite(bitrateBps) || bitrateBps < 0) {
            return "-";
        }
        return String.valueOf(Math.round(bitrateBps));
    }

    /**
     * Returns a summary for the first candidate pair in stats-map order that is selected or
     * nominated and in state "succeeded"; if there is none, it returns EMPTY, whose fields are all
     * "-".
     */
    private CandidateSummary findSelectedCandidateSummary(RTCStatsReport report) {
        for (RTCStats stats : report.getStatsMap().values()) {
            Map<String, Object> values = stats.getMembers();
            if (!"candidate-pair".equals(stats.getType())) {
                continue;
            }
            // Members are compared through String.valueOf, so a Boolean true and the string "true"
            // both match, while an absent member reads as "null" and fails.
            boolean selected = "true".equals(String.valueOf(values.get("selected")))
                    || "true".equals(String.valueOf(values.get("nominated")));
            String state = String.valueOf(values.get("state"));
            if (!selected || !"succeeded".equals(state)) {
                continue;
            }
            // A missing candidate id or record leaves the candidate stats null, and its type,
            // relay node and formatted candidate then fall back to null or "-".
            RTCStats localCandidateStats =
                    report.getStatsMap().get(firstNonEmptyString(values, "localCandidateId"));
            RTCStats remoteCandidateStats =
                    report.getStatsMap().get(firstNonEmptyString(values, "remoteCandidateId"));
            String localCandidateType =
                    localCandidateStats == null ? null
                            : firstNonEmptyString(localCandidateStats.getMembers(), "candidateType");
            String remoteCandidateType =
                    remoteCandidateStats == null ? null
                            : firstNonEmptyString(remoteCandidateStats.getMembers(), "candidateType");
            String localRelayNode =
                    localCandidateStats == null ? null
                            : StatsRouteSafety.relayNodeForCandidate(
                                    localCandidateType,
                                    firstNonEmptyString(localCandidateStats.getMembers(), "url"));
            String remoteRelayNode =
                    remoteCandidateStats == null ? null
                            : StatsRouteSafety.relayNodeForCandidate(
                                    remoteCandidateType,
                                    firstNonEmptyString(remoteCandidateStats.getMembers(), "url"));
            // Builds both route paths from the same candidate data with the labels and the flag
            // swapped. Spaces are replaced by underscores so each path stays one token.
            return new CandidateSummary(
                    valueOrDash(firstNonEmptyString(values, "availableOutgoingBitrate")),
                    valueOrDash(firstNonEmptyString(values, "currentRoundTripTime")),
                    formatCandidateType(localCandidateType, remoteCandidateType),
                    formatCandidate(localCandidateStats),
                    formatCandidate(remoteCandidateStats),
                    StatsRouteSafety.formatRoutePath(
                            "Local",
                            "Remote",
                            localCandidateType,
                            localRelayNode,
                            remoteCandidateType,
                            remoteRelayNode,
                            false,
                            "unknown").replace(" ", "_"),
                    StatsRouteSafety.formatRoutePath(
                            "Remote",
                            "Local",
                            localCandidateType,
                            localRelayNode,
                            remoteCandidateType,
                            remoteRelayNode,
                            true,
                            "unknown").replace(" ", "_"));
        }
        return CandidateSummary.EMPTY;
    }

    /**
     * Accepts video-kind media-source, outbound-rtp, inbound-rtp and remote-inbound-rtp records. A
     * missing kind becomes the text "null" and is rejected, so audio records and records with no
     * kind produce no line.
     */
    private boolean isVideoRecord(RTCStats stats) {
        if (stats == null) {
            return false;
        }
        String type = stats.getType();
        String kind = String.valueOf(stats.getMembers().get("kind"));
        if ("media-source".equals(type)) {
            return "video".equals(kind);
        }
        return ("outbound-rtp".equals(type) || "inbound-rtp".equals(type)
                || "remote-inbound-rtp".equals(type))
                && "video".equals(kind);
    }

    /**
     * Any type other than the three RTP types maps to "source", which isVideoRecord admits only
     * for media-source records.
     */
    private String directionOf(RTCStats stats) {
        String type = stats.getType();
        if ("outbound-rtp".equals(type)) {
            return "send";
        }
        if ("inbound-rtp".equals(type)) {
            return "recv";
        }
        if ("remote-inbound-rtp".equals(type)) {
            return "remote-inbound";
        }
        return "source";
    }

    private String bytesFieldFor(String direction) {
        if ("send".equals(direction)) {
            return "bytesSent";
        }
        if ("recv".equals(direction)) {
            return "bytesReceived";
        }
        return "";
    }

    /**
     * Looks up the codec record by codecId and returns its mimeType with "video/" removed, so
     * "video/VP8" gives "VP8". Returns null when the id, the record or the mimeType is missing.
     */
    private String findCodec(RTCStatsReport report, String codecId) {
        if (codecId == null || codecId.length() == 0) {
            return null;
        }
        RTCStats codecStats = report.getStatsMap().get(codecId);
        if (codecStats == null) {
            return null;
        }
        String mimeType = firstNonEmptyString(codecStats.getMembers(), "mimeType");
        if (mimeType == null) {
            return null;
        }
        return mimeType.replace("video/", "");
    }

    /**
     * Tries the keys in order and returns the first value whose text is neither empty nor "null";
     * with frameWidth absent and width 640, it returns "640". Null or empty keys are skipped,
     * which is how the "" from bytesFieldFor yields null.
     */
    private String firstNonEmptyString(Map<String, Object> values, String... keys) {
        if (values == null || keys == null) {
            return null;
        }
        for (String key : keys) {
            if (key == null || key.length() == 0) {
                continue;
            }
            Object value = values.get(key);
            if (value == null) {
                continue;
            }
            String result = String.valueOf(value);
            if (result.length() > 0 && !"null".equals(result)) {
                return result;
            }
        }
        return null;
    }

    /**
     * Null, empty, "-", unparsable, NaN and infinite text all give null, so calculateBitrateBps
     * treats them as no sample.
     */
    private Double parseFiniteDouble(String rawValue) {
        if (rawValue == null || rawValue.length() == 0 || "-".equals(rawValue)) {
            return null;
        }
        try {
            double value = Double.parseDouble(rawValue);
            if (Double.isNaN(value) || Double.isInfinite(value)) {
                return null;
            }
            return value;
        } catch (Exception e) {
            return null;
        }
    }

    private String formatSize(String width, String height) {
        return valueOrDash(width) + "x" + valueOrDash(height);
    }

    private String formatPair(String first, String second) {
        return valueOrDash(first) + "/" + valueOrDash(second);
    }

    /**
     * If both types are missing the result is "-"; if only one is missing it keeps its place, so a
     * local relay with no remote type prints "relay--".
     */
    private String formatCandidateType(String localType, String remoteType) {
        if (isDash(localType) && isDash(remoteType)) {
            return "-";
        }
        return valueOrDash(localType) + "-" + valueOrDash(remoteType);
    }

    /**
     * Formats "type@where", taking where from address, then ip, then url.
     */
    private String formatCandidate(RTCStats candidateStats) {
        if (candidateStats == null) {
            return "-";
        }
        Map<String, Object> values = candidateStats.getMembers();
        return valueOrDash(firstNonEmptyString(values, "candidateType"))
                + "@"
                + valueOrDash(firstNonEmptyString(values, "address", "ip", "url"));
    }

    /**
     * Null, empty and "-" all count as no value, so placeholders written by earlier formatting are
     * recognised again.
     */
    private boolean isDash(String value) {
        return value == null || value.length() == 0 || "-".equals(value);
    }

    /**
     * Whitespace runs become single underscores, so "cpu bandwidth" becomes "cpu_bandwidth" and no
     * value can break the space-separated line.
     */
    private String valueOrDash(String value) {
        if (isDash(value)) {
            return "-";
        }
        return value.replaceAll("\\s+", "_");
    }

    /**
     * One stored byte-counter reading together with its stats timestamp in microseconds.
     */
    private static class CounterSample {
        final double bytes;
        final double timestampUs;

        CounterSample(double bytes, double timestampUs) {
            this.bytes = bytes;
            this.timestampUs = timestampUs;
        }
    }

    /**
     * Transport fields for one report, shared by every line of that report; all values are already
     * display strings.
     */
    private static class CandidateSummary {
        static final CandidateSummary EMPTY =
                new CandidateSummary("-", "-", "-", "-", "-", "-", "-");

        final String availableOutgoingBitrate;
        final String currentRoundTripTime;
        final String candidateType;
        final String localCandidate;
        final String remoteCandidate;
        final String routeUp;
        final String routeDown;

        CandidateSummary(String availableOutgoingBitrate, String currentRoundTripTime,
                         String candidateType, String localCandidate, String remoteCandidate,
                         String routeUp, String routeDown) {
            this.availableOutgoingBitrate = availableOutgoingBitrate;
            this.currentRoundTripTime = currentRoundTripTime;
            this.candidateType = candidateType;
            this.localCandidate = localCandidate;
            this.remoteCandidate = remoteCandidate;
            this.routeUp = routeUp;
            this.routeDown = routeDown;
        }
    }
}
