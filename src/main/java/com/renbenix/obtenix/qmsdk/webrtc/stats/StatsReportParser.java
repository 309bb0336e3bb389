/*
 * Turns one WebRTC stats snapshot into flat public fields that callers read after each parse call.
 * There are two entry points: one for the standards-based RTCStatsReport and one for the older
 * StatsReport array. Each entry point first clears most fields, then runs section parsers that
 * write into the shared fields. In the RTCStatsReport path, each section parser keeps only the
 * first matching record and then stops. The route section follows the selected candidate pair to
 * its local and remote candidate records. It derives relay nodes from candidate URLs, then from
 * the injected StatsRelayNodeResolver, and finally by matching sibling relay candidates. Fields
 * that a parse does not reset keep their values from earlier calls.
 */
package com.renbenix.obtenix.qmsdk.webrtc.stats;

import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;

import org.webrtc.RTCStats;
import org.webrtc.RTCStatsReport;
import org.webrtc.StatsReport;

/**
 * Instances hold mutable public state and no locking, so one parse must finish before its fields
 * are read as a consistent set.
 */
public class StatsReportParser {

    /**
     * Frame rates are copied as the text the stats record gives, not parsed; a null value means
     * the last parse found no matching record or member.
     */
    public String fps = null;
    public String fpsRecv = null;
    /**
     * In the RTCStatsReport path this comes from the outbound video record's targetBitrate, or
     * targetBitrateBps as a fallback. In the legacy path it comes from the bweforvideo report.
     */
    public String targetBitrate = null;
    /**
     * Only the legacy bweforvideo report sets this, so after an RTCStatsReport parse it stays
     * null.
     */
    public String actualBitrate = null;
    // Send-side packet counters, only filled by the legacy StatsReport path.
    @Deprecated
    public double packetsSentLost = 0;
    @Deprecated
    public double nowpacketsSent = 0;
    // Packet counters of the received video stream (inbound-rtp).
    public double packetsReceivedLost = 0;
    /**
     * Holds the cumulative received count that pairs with packetsReceivedLost; both stay 0 unless
     * the two counters were found together.
     */
    public double nowpacketsReceived = 0;
    // Set only when both received-video packet counters were present.
    public boolean hasVideoRecvPacketLossCounters = false;
    /**
     * Joined as local type, a dash, and remote type, for example "host-relay". It is set only when
     * both sides' types are known.
     */
    public String activeConnectionCandidateType = null;
    public String activeConnectionLocalCandidateType = null;
    public String activeConnectionRemoteCandidateType = null;
    public String activeConnectionLocalCandidateUrl = null;
    public String activeConnectionRemoteCandidateUrl = null;
    public String activeConnectionLocalCandidateAddress = null;
    public String activeConnectionRemoteCandidateAddress = null;
    public String activeConnectionLocalCandidatePort = null;
    public String activeConnectionRemoteCandidatePort = null;
    /**
     * Holds the URL, or failing that the address, of whichever side is a relay candidate. The
     * local side is checked first.
     */
    public String activeConnectionRelayCandidateUrl = null;
    /**
     * Filled by refreshActiveConnectionRouteSnapshot, and in the RTCStatsReport path also by
     * sibling candidate matching when that refresh leaves it null.
     */
    public String activeConnectionLocalRelayNode = null;
    public String activeConnectionRemoteRelayNode = null;
    public String activeConnectionSelectedPairId = null;
    /**
     * Computed by StatsRouteSafety.routeUnknownReason from both sides' types and relay nodes.
     */
    public String activeConnectionRouteUnknownReason = null;
    /**
     * Wall-clock milliseconds of the last route refresh. It stays 0 when the last parse found no
     * active or selected pair.
     */
    public long activeConnectionRouteUpdatedAtMs = 0L;
    /**
     * The RTCStatsReport path takes currentRoundTripTime of the selected pair, and the legacy path
     * takes googRtt. Both are kept as text.
     */
    public String activeConnectionRtt = null;
    public String remoteInboundVideoRtt = null;

    /**
     * Neither parse resets these four fields, so they keep the last seen value when a later
     * snapshot lacks them.
     */
    public String qpSumSend = null;
    public String qpSumRecv = null;
    public String framesEncodedSend = null;
    public String framesDecodedRecv = null;

    public String framesDroppedRecv = null;
    public String freezeCountRecv = null;
    public String totalProcessingDelayRecv = null;
    public String jitterBufferDelayRecv = null;

    /**
     * Width, height and fps of the capture source, as opposed to the outbound fields below, which
     * describe the encoded stream.
     */
    public String sourceVideoWidth = null;
    public String sourceVideoHeight = null;
    public String sourceVideoFps = null;
    public String outboundVideoWidth = null;
    public String outboundVideoHeight = null;
    public String outboundVideoFps = null;
    public String availableOutgoingBitrate = null;
    public String qualityLimitationReason = null;
    /**
     * Holds String.valueOf of whatever object the member holds, so a map arrives as its toString
     * text.
     */
    public String qualityLimitationDurations = null;
    public String outboundPacketsSent = null;
    public String outboundPacketsDiscardedOnSend = null;
    /**
     * Taken from the first video remote-inbound-rtp record, which carries the peer's view of the
     * stream this side sends.
     */
    public String remoteInboundVideoPacketsLost = null;
    public String remoteInboundVideoFractionLost = null;
    public String encoderImplementation = null;

    @Deprecated
    public String timestampVideoSend = null;
    @Deprecated
    public String timeStampVideoRecv = null;
    public String videoCodecSend = null;
    public String videoCodecRecv = null;
    public String frameWidthSend = null;
    public String frameHeightSend = null;
    public String frameWidthRecv = null;
    public String frameHeightRecv = null;
    public String videoEncoderImplementationSend = null;
    public String videoDecoderImplementationRecv = null;
    public String audioCodecSend = null;
    public String audioCodecRecv = null;
    public String audioClockSend = null;
    public String audioClockRecv = null;
    /**
     * These are boxed so that null can mean absent or non-finite, while the audio byte counters
     * below fall back to a number.
     */
    public Double videoBytesSend = null;
    public Double videoBytesRecv = null;
    /**
     * The audio counters are never reset. A missing or unparsable member leaves the previous value
     * in place, because asDouble is given the current value as its default.
     */
    public double audioBytesSend = 0;
    public double audioBytesRecv = 0;
    public double audioBytesRetransSend = 0;
    public String audioTargetBitrateSend = null;

    @Deprecated
    public StringBuilder encoderStat = new StringBuilder(128);
    /**
     * Only the legacy parsers append name=value lines to these builders. The RTCStatsReport path
     * just replaces them with empty builders.
     */
    public StringBuilder bweStat = new StringBuilder();
    public StringBuilder connectionStat = new StringBuilder();
    public StringBuilder videoSendStat = new StringBuilder();
    public StringBuilder videoRecvStat = new StringBuilder();

    /**
     * Set only after every section parser returns without throwing, so a failed parse leaves the
     * previous time.
     */
    public long lastParseTimeStamp;
    /**
     * Never null after construction; a null argument is replaced by
     * StatsRelayNodeResolver.empty().
     */
    private final StatsRelayNodeResolver relayNodeResolver;

    /**
     * Package-private so code in this package can supply a resolver. Public callers get the empty
     * resolver through the no-argument constructor.
     */
    StatsReportParser(StatsRelayNodeResolver relayNodeResolver) {
        this.relayNodeResolver = relayNodeResolver == null ? StatsRelayNodeResolver.empty() : relayNodeResolver;
    }

    public StatsReportParser() {
        this(StatsRelayNodeResolver.empty());
    }

    /**
     * Clears the fields it owns, then fills them from the report in a fixed order. Any exception
     * is printed and swallowed, leaving whatever the earlier steps wrote. Callers see a partly
     * filled snapshot and an unchanged lastParseTimeStamp.
     */
    public void parse(RTCStatsReport report, boolean logStats) {
        try {
            encoderStat = new StringBuilder(128);
            bweStat = new StringBuilder();
            connectionStat = new StringBuilder();
            videoSendStat = new StringBuilder();
            videoRecvStat = new StringBuilder();
            fps = null;
            fpsRecv = null;
            targetBitrate = null;
            actualBitrate = null;
            packetsSentLost = 0;
            nowpacketsSent = 0;
            packetsReceivedLost = 0;
            nowpacketsReceived = 0;
            hasVideoRecvPacketLossCounters = false;
            activeConnectionCandidateType = null;
            activeConnectionLocalCandidateType = null;
            activeConnectionRemoteCandidateType = null;
            activeConnectionLocalCandidateUrl = null;
            activeConnectionRemoteCandidateUrl = null;
            activeConnectionLocalCandidateAddress = null;
            activeConnectionRemoteCandidateAddress = null;
            activeConnectionLocalCandidatePort = null;
            activeConnectionRemoteCandidatePort = null;
            activeConnectionRelayCandidateUrl = null;
            activeConnectionLocalRelayNode = null;
            activeConnectionRemoteRelayNode = null;
            activeConnectionSelectedPairId = null;
            activeConnectionRouteUnknownReason = null;
            activeConnectionRouteUpdatedAtMs = 0L;
            activeConnectionRtt = null;
            frameWidthSend = null;
            frameHeightSend = null;
            frameWidthRecv = null;
            frameHeightRecv = null;
            videoEncoderImplementationSend = null;
            videoDecoderImplementationRecv = null;
            videoBytesSend = null;
            videoBytesRecv = null;
            remoteInboundVideoRtt = null;
            framesDroppedRecv = null;
            freezeCountRecv = null;
            totalProcessingDelayRecv = null;
            jitterBufferDelayRecv = null;
            sourceVideoWidth = null;
            sourceVideoHeight = null;
            sourceVideoFps = null;
            outboundVideoWidth = null;
            outboundVideoHeight = null;
            outboundVideoFps = null;
            availableOutgoingBitrate = null;
            qualityLimitationReason = null;
            qualityLimitationDurations = null;
            outboundPacketsSent = null;
            outboundPacketsDiscardedOnSend = null;
            remoteInboundVideoPacketsLost = null;
            remoteInboundVideoFractionLost = null;
            encoderImplementation = null;
            // The first video media-source runs first so the outbound parser can replace these
            // values with the source its mediaSourceId points to.
            parseVideoSourceStats(report);
            // This must follow parseVideoSourceStats, or the source linked through mediaSourceId
            // would be overwritten by whichever media-source the map yields first.
            parseVideoSendStats(report, false);
            parseVideoRecvStats(report, false);
            parseRemoteInboundVideoStats(report);
            parseAudioSendStats(report, false);
            parseAudioRecvStats(report, false);
            // Runs last. It reads only candidate records and the fields it sets itself, so it does
            // not depend on the media parsers.
            parseActiveConnection(report);

            lastParseTimeStamp = System.currentTimeMillis();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the first video media-source in the map's iteration order. With several video sources,
     * which one wins depends on that order.
     */
    protected void parseVideoSourceStats(final RTCStatsReport report) {
        for (RTCStats stats : report.getStatsMap().values()) {
            if (isVideoSourceStatRecord(stats)) {
                Map<String, Object> m = stats.getMembers();
                // Prefers width over frameWidth. firstNonEmptyString skips a key whose value is
                // missing, "null" or empty.
                sourceVideoWidth = firstNonEmptyString(m, "width", "frameWidth");
                sourceVideoHeight = firstNonEmptyString(m, "height", "frameHeight");
                sourceVideoFps = firstNonEmptyString(m, "framesPerSecond");
                break;
            }
        }
    }

    /**
     * Reads the first outbound-rtp video record, copies its fields, and then looks up two linked
     * records by id: its media source and its codec.
     */
    protected void parseVideoSendStats(final RTCStatsReport report, final boolean logStats) {
        for (RTCStats stats : report.getStatsMap().values()) {
            if (isSsrcVideoSendStatRecord(stats)) {
                Map<String, Object> m = stats.getMembers();
                fps = asString(m, "framesPerSecond");
                qpSumSend = asString(m, "qpSum");
                framesEncodedSend = asString(m, "framesEncoded");
                frameWidthSend = firstNonEmptyString(m, "frameWidth", "width");
                frameHeightSend = firstNonEmptyString(m, "frameHeight", "height");
                // The outbound width, height and fps mirror the send fields, so both groups come
                // from the same record.
                outboundVideoWidth = frameWidthSend;
                outboundVideoHeight = frameHeightSend;
                outboundVideoFps = asString(m, "framesPerSecond");
                targetBitrate = firstNonEmptyString(m, "targetBitrate", "targetBitrateBps");
                qualityLimitationReason = asString(m, "qualityLimitationReason");
                qualityLimitationDurations = asString(m, "qualityLimitationDurations");
                videoBytesSend = asFiniteDouble(m, "bytesSent");
                outboundPacketsSent = asString(m, "packetsSent");
                // When packetsDiscardedOnSend is absent, framesDropped fills the same field, so
                // the value may count frames rather than packets.
                outboundPacketsDiscardedOnSend = firstNonEmptyString(m, "packetsDiscardedOnSend", "framesDropped");
                videoEncoderImplementationSend = asString(m, "encoderImplementation");
                encoderImplementation = videoEncoderImplementationSend;
                final String mediaSourceId = asString(m, "mediaSourceId");
                // Does nothing when mediaSourceId is missing or names no record, so the values
                // from parseVideoSourceStats remain.
                fillSourceStatsFromRecord(report, mediaSourceId);
                final String codecId = asString(m, "codecId");
                RTCStats codecStats = report.getStatsMap().get(codecId);
                if (codecStats != null) {
                    Map<String, Object> codecMap = codecStats.getMembers();
                    // Concatenating with an empty string turns a missing mimeType into the text
                    // "null". Otherwise a value such as "video/VP8" becomes "VP8" on the next
                    // line.
                    videoCodecSend = "" + asString(codecMap, "mimeType");
                    videoCodecSend = videoCodecSend.replace("video/", "");
                }
                break;
            }
        }
    }

    /**
     * Reads the first inbound-rtp video record, then resolves its codec record by codecId the same
     * way the send side does.
     */
    protected void parseVideoRecvStats(final RTCStatsReport report, final boolean logStats) {
        for (RTCStats stats : report.getStatsMap().values()) {
            if (isSsrcVideoRecvStatRecord(stats)) {
                Map<String, Object> m = stats.getMembers();
                Double packetsReceived = asFiniteDouble(m, "packetsReceived");
                Double packetsLost = asFiniteDouble(m, "packetsLost");
                // Both counters must be present and finite before either is stored, so a loss
                // ratio is never built from one fresh and one stale count. Otherwise both stay at
                // the reset 0 and the flag stays false.
                if (packetsReceived != null && packetsLost != null) {
                    nowpacketsReceived = packetsReceived.doubleValue();
                    packetsReceivedLost = packetsLost.doubleValue();
                    hasVideoRecvPacketLossCounters = true;
                }
                videoBytesRecv = asFiniteDouble(m, "bytesReceived");
                fpsRecv = asString(m, "framesPerSecond");
                qpSumRecv = asString(m, "qpSum");
                framesDecodedRecv = asString(m, "framesDecoded");

                framesDroppedRecv = asString(m, "framesDropped");
                freezeCountRecv = asString(m, "freezeCount");
                totalProcessingDelayRecv = asString(m, "totalProcessingDelay");
                jitterBufferDelayRecv = asString(m, "jitterBufferDelay");
                frameWidthRecv = firstNonEmptyString(m, "frameWidth", "width");
                frameHeightRecv = firstNonEmptyString(m, "frameHeight", "height");
                videoDecoderImplementationRecv = asString(m, "decoderImplementation");
                final String codecId = asString(m, "codecId");
                RTCStats codecStats = report.getStatsMap().get(codecId);
                if (codecStats != null) {
                    Map<String, Object> codecMap = codecStats.getMembers();
                    videoCodecRecv = "" + asString(codecMap, "mimeType");
                    videoCodecRecv = videoCodecRecv.replace("video/", "");
                }
                break;
            }
        }
    }

    /**
     * Prefers the current roundTripTime. totalRoundTripTime is used only when that is absent, and
     * it is a cumulative sum, not a single sample.
     */
    protected void parseRemoteInboundVideoStats(final RTCStatsReport report) {
        for (RTCStats stats : report.getStatsMap().values()) {
            if (isRemoteInboundVideoStatRecord(stats)) {
                Map<String, Object> m = stats.getMembers();
                remoteInboundVideoRtt = firstNonEmptyString(m, "roundTripTime", "totalRoundTripTime");
                remoteInboundVideoPacketsLost = asString(m, "packetsLost");
                remoteInboundVideoFractionLost = asString(m, "fractionLost");
                break;
            }
        }
    }

    /**
     * Reads the first audio outbound-rtp record. The codec clock rate is taken from the linked
     * codec record together with the mime subtype.
     */
    protected void parseAudioSendStats(final RTCStatsReport report, final boolean logStats) {
        for (RTCStats stats : report.getStatsMap().values()) {
            if (isSsrcAudioSendStatRecord(stats)) {
                Map<String, Object> m = stats.getMembers();
                audioBytesSend = asDouble(m, "bytesSent", audioBytesSend);
                audioBytesRetransSend = asDouble(m, "retransmittedBytesSent", audioBytesRetransSend);
                audioTargetBitrateSend = asString(m, "targetBitrate");
                final String codecId = asString(m, "codecId");
                RTCStats codecStats = report.getStatsMap().get(codecId);
                if (codecStats != null) {
                    Map<String, Object> codecMap = codecStats.getMembers();
                    audioCodecSend = "" + asString(codecMap, "mimeType");
                    audioCodecSend = audioCodecSend.replace("audio/", "");
                    // clockRate is only updated when the codec record exists, as with the codec
                    // name.
                    audioClockSend = asString(codecMap, "clockRate");
                }
                break;
            }
        }
    }

    /**
     * This mirrors parseAudioSendStats for the first audio inbound-rtp record, without a target
     * bitrate or retransmission counter.
     */
    protected void parseAudioRecvStats(final RTCStatsReport report, final boolean logStats) {
        for (RTCStats stats : report.getStatsMap().values()) {
            if (isSsrcAudioRecvStatRecord(stats)) {
                Map<String, Object> m = stats.getMembers();
                audioBytesRecv = asDouble(m, "bytesReceived", audioBytesRecv);
                final String codecId = asString(m, "codecId");
                RTCStats codecStats = report.getStatsMap().get(codecId);
                if (codecStats != null) {
                    Map<String, Object> codecMap = codecStats.getMembers();
                    audioCodecRecv = "" + asString(codecMap, "mimeType");
                    audioCodecRecv = audioCodecRecv.replace("audio/", "");
                    audioClockRecv = asString(codecMap, "clockRate");
                }
                break;
            }
        }
    }

    /**
     * Finds the first succeeded pair marked nominated or selected. From it, the method reads RTT
     * and available bitrate, then resolves both candidate records by their ids.
     */
    protected void parseActiveConnection(final RTCStatsReport report) {
        Map<String, RTCStats> statsMap = report.getStatsMap();
        for (RTCStats stats : statsMap.values()) {
            if (isSelectedCandidatePair(stats)) {
                Map<String, Object> m = stats.getMembers();
                activeConnectionSelectedPairId = stats.getId();
                activeConnectionRtt = asString(m, "currentRoundTripTime");
                availableOutgoingBitrate = asString(m, "availableOutgoingBitrate");
                final String localId = asString(m, "localCandidateId");
                RTCStats localCandidateStats = report.getStatsMap().get(localId);
                // A missing candidate record gives a null map, and firstNonEmptyString returns
                // null for it, so that side's fields stay null instead of throwing.
                Map<String, Object> localCandidate = localCandidateStats == null ? null : localCandidateStats.getMembers();
                activeConnectionLocalCandidateType = firstNonEmptyString(localCandidate, "candidateType");
                activeConnectionLocalCandidateUrl = firstNonEmptyString(localCandidate, "url");
                // Reads the address member, or ip when address is absent.
                activeConnectionLocalCandidateAddress = firstNonEmptyString(localCandidate, "address", "ip");
                activeConnectionLocalCandidatePort = firstNonEmptyString(localCandidate, "port");

                final String remoteId = asString(m, "remoteCandidateId");
                RTCStats remoteCandidateStats = report.getStatsMap().get(remoteId);
                Map<String, Object> remoteCandidate = remoteCandidateStats == null ? null : remoteCandidateStats.getMembers();
                activeConnectionRemoteCandidateType = firstNonEmptyString(remoteCandidate, "candidateType");
                activeConnectionRemoteCandidateUrl = firstNonEmptyString(remoteCandidate, "url");
                activeConnectionRemoteCandidateAddress = firstNonEmptyString(remoteCandidate, "address", "ip");
                activeConnectionRemoteCandidatePort = firstNonEmptyString(remoteCandidate, "port");

                // With one side's type unknown, the combined type keeps its reset null rather than
                // holding a half-built value.
                if (activeConnectionLocalCandidateType != null && activeConnectionRemoteCandidateType != null) {
                    activeConnectionCandidateType =
                            activeConnectionLocalCandidateType + "-" + activeConnectionRemoteCandidateType;
                }
                // This must run after both types and URLs are set, since it chooses between sides
                // by type.
                activeConnectionRelayCandidateUrl = resolveRelayCandidateUrl();
                // Sets both relay nodes from URL or resolver and stamps the time. The next call
                // only fills sides that are still null.
                refreshActiveConnectionRouteSnapshot(System.currentTimeMillis());
                // This runs after the refresh so sibling matching is only a fallback. It
                // recomputes the unknown-route reason with any node it found.
                resolveRelayNodesFromCurrentStats(statsMap, localCandidate, remoteCandidate);
                break;
            }
        }
    }

    /**
     * Checks the local side first, matching "relay" without regard to case. If the local candidate
     * is a relay with an empty URL, its address is returned, and the remote side is not looked at.
     */
    private String resolveRelayCandidateUrl() {
        if ("relay".equalsIgnoreCase(activeConnectionLocalCandidateType)) {
            return firstNonEmptyValue(activeConnectionLocalCandidateUrl, activeConnectionLocalCandidateAddress);
        }
        if ("relay".equalsIgnoreCase(activeConnectionRemoteCandidateType)) {
            return firstNonEmptyValue(activeConnectionRemoteCandidateUrl, activeConnectionRemoteCandidateAddress);
        }
        return null;
    }

    /**
     * Only a side that is a relay by StatsRouteSafety.isRelay and still has no node is searched.
     * The reason is recomputed even when neither side changed.
     */
    private void resolveRelayNodesFromCurrentStats(Map<String, RTCStats> statsMap,
                                                   Map<String, Object> localCandidate,
                                                   Map<String, Object> remoteCandidate) {
        if (activeConnectionLocalRelayNode == null && StatsRouteSafety.isRelay(activeConnectionLocalCandidateType)) {
            activeConnectionLocalRelayNode = resolveRelayNodeFromSiblingStats(statsMap, localCandidate);
        }
        if (activeConnectionRemoteRelayNode == null && StatsRouteSafety.isRelay(activeConnectionRemoteCandidateType)) {
            activeConnectionRemoteRelayNode = resolveRelayNodeFromSiblingStats(statsMap, remoteCandidate);
        }
        activeConnectionRouteUnknownReason = StatsRouteSafety.routeUnknownReason(
                activeConnectionLocalCandidateType,
                activeConnectionLocalRelayNode,
                activeConnectionRemoteCandidateType,
                activeConnectionRemoteRelayNode);
    }

    /**
     * Matching runs in two passes. The first pass keeps relay siblings with the same address and
     * the same priority. If that does not yield exactly one distinct node, the second pass matches
     * on address alone. Example: siblings at one address with nodes A and B but different
     * priorities give one hit in the first pass. If both had the candidate's priority, both passes
     * would give two nodes and the result would be null.
     */
    private String resolveRelayNodeFromSiblingStats(Map<String, RTCStats> statsMap, Map<String, Object> candidate) {
        if (statsMap == null || candidate == null) {
            return null;
        }
        // A missing address, or one starting with "candidate:", gives null, and then no match is
        // tried.
        final String address = normalizeCandidateAddress(firstNonEmptyString(candidate, "address", "ip"));
        if (address == null) {
            return null;
        }
        final String priority = normalizeText(firstNonEmptyString(candidate, "priority"));
        LinkedHashSet<String> relayNodes = collectSiblingRelayNodes(statsMap, address, priority, true);
        if (relayNodes.size() == 1) {
            return relayNodes.iterator().next();
        }

        relayNodes = collectSiblingRelayNodes(statsMap, address, null, false);
        return relayNodes.size() == 1 ? relayNodes.iterator().next() : null;
    }

    /**
     * Returns the distinct relay nodes, in map order, of candidate records that are relays, have a
     * node that StatsRouteSafety.extractSafeTurnNode accepts, share the address, and, when
     * required, share the priority.
     */
    private LinkedHashSet<String> collectSiblingRelayNodes(Map<String, RTCStats> statsMap,
                                                           String address,
                                                           String priority,
                                                           boolean requirePriority) {
        LinkedHashSet<String> relayNodes = new LinkedHashSet<String>();
        // With priority required but unknown, this returns an empty set so the caller goes
        // straight to the address-only pass.
        if (requirePriority && priority == null) {
            return relayNodes;
        }
        for (RTCStats sibling : statsMap.values()) {
            if (!isCandidateStats(sibling)) {
                continue;
            }
            Map<String, Object> member = sibling.getMembers();
            String siblingCandidateType = firstNonEmptyString(member, "candidateType");
            if (!StatsRouteSafety.isRelay(siblingCandidateType)) {
                continue;
            }
            // Siblings whose url gives no accepted node are skipped before the address check.
            String relayNode = StatsRouteSafety.extractSafeTurnNode(firstNonEmptyString(member, "url"));
            if (relayNode == null) {
                continue;
            }
            String siblingAddress = normalizeCandidateAddress(firstNonEmptyString(member, "address", "ip"));
            // Both addresses are lowercased by normalizeCandidateAddress, so this is a
            // case-insensitive match.
            if (siblingAddress == null || !siblingAddress.equals(address)) {
                continue;
            }
            // priority cannot be null here, because the early return above handles a null priority
            // whenever requirePriority is true.
            if (requirePriority && !priority.equals(normalizeText(firstNonEmptyString(member, "priority")))) {
                continue;
            }
            // The set collapses duplicates, so two records naming the same node still count as
            // one, and relayNodes.size() == 1 holds.
            relayNodes.add(relayNode);
        }
        return relayNodes;
    }

    private boolean isCandidateStats(RTCStats stats) {
        if (stats == null || stats.getType() == null) {
            return false;
        }
        return "local-candidate".equals(stats.getType()) || "remote-candidate".equals(stats.getType());
    }

    /**
     * Returns the address lowercased with Locale.US, so the result does not depend on the device
     * locale. Values starting with "candidate:" are rejected.
     */
    private String normalizeCandidateAddress(String address) {
        String text = normalizeText(address);
        if (text == null) {
            return null;
        }
        String lower = text.toLowerCase(Locale.US);
        if (lower.startsWith("candidate:")) {
            return null;
        }
        return lower;
    }

    /**
     * Returns the trimmed text in its original case, or null for blank text and for the words
     * null, nan, infinity and -infinity in any case.
     */
    private String normalizeText(String value) {
        if (value == null) {
            return null;
        }
        String trimmed = value.trim();
        if (trimmed.length() == 0) {
            return null;
        }
        String lower = trimmed.toLowerCase(Locale.US);
        if ("null".equals(lower) || "nan".equals(lower) || "infinity".equals(lower) || "-infinity".equals(lower)) {
            return null;
        }
        return trimmed;
    }

    /**
     * Overwrites all three source fields, so a linked source that lacks a member clears that field
     * to null.
     */
    private void fillSourceStatsFromRecord(final RTCStatsReport report, final String mediaSourceId) {
        if (mediaSourceId == null || mediaSourceId.length() == 0) {
            return;
        }
        RTCStats stats = report.getStatsMap().get(mediaSourceId);
        if (stats == null) {
            return;
        }
        Map<String, Object> m = stats.getMembers();
        sourceVideoWidth = firstNonEmptyString(m, "width", "frameWidth");
        sourceVideoHeight = firstNonEmptyString(m, "height", "frameHeight");
        sourceVideoFps = firstNonEmptyString(m, "framesPerSecond");
    }

    /**
     * Concatenating with an empty string makes a missing kind compare as "null", so such records
     * never match.
     */
    protected boolean isVideoSourceStatRecord(final RTCStats stats) {
        return stats.getType().equals("media-source")
                && ("" + stats.getMembers().get("kind")).equals("video");
    }

    protected boolean isSsrcVideoSendStatRecord(final RTCStats stats) {
        return stats.getType().equals("outbound-rtp")
                && ("" + stats.getMembers().get("kind")).equals("video");
    }

    protected boolean isSsrcVideoRecvStatRecord(final RTCStats stats) {
        return stats.getType().equals("inbound-rtp")
                && ("" + stats.getMembers().get("kind")).equals("video");
    }

    protected boolean isRemoteInboundVideoStatRecord(final RTCStats stats) {
        return stats.getType().equals("remote-inbound-rtp")
                && ("" + stats.getMembers().get("kind")).equals("video");
    }

    private boolean isSsrcAudioSendStatRecord(final RTCStats stats) {
        return stats.getType().equals("outbound-rtp")
                && ("" + stats.getMembers().get("kind")).equals("audio");
    }

    private boolean isSsrcAudioRecvStatRecord(final RTCStats stats) {
        return stats.getType().equals("inbound-rtp")
                && ("" + stats.getMembers().get("kind")).equals("audio");
    }

    /**
     * Comparing the text form lets both a Boolean true and the string "true" count. The type and
     * state checks are applied after the flags are read.
     */
    protected boolean isSelectedCandidatePair(final RTCStats stats) {
        Map<String, Object> m = stats.getMembers();
        // A pair counts as selected when either "nominated" or "selected" is true.
        boolean selected = "true".equals("" + m.get("nominated"))
                || "true".equals("" + m.get("selected"));
        return stats.getType().equals("candidate-pair")
                && ("" + m.get("state")).equals("succeeded")
                && selected;
    }

    /**
     * Tries keys in order and returns the first value that is neither missing, "null" nor empty. A
     * null map gives null, so callers can pass an unresolved record straight in.
     */
    private String firstNonEmptyString(Map<String, Object> map, String... keys) {
        if (map == null || keys == null) {
            return null;
        }
        for (String key : keys) {
            String value = asString(map, key);
            if (value != null && value.length() > 0) {
                return value;
            }
        }
        return null;
    }

    /**
     * The value is converted with String.valueOf. The literal text "null" is treated as absent, so
     * a member that prints as null cannot pass as a value.
     */
    private String asString(Map<String, Object> map, String key) {
        if (map == null || key == null) {
            return null;
        }
        Object value = map.get(key);
        if (value == null) {
            return null;
        }
        String text = String.valueOf(value);
        return "null".equals(text) ? null : text;
    }

    /**
     * Unlike asFiniteDouble, this accepts NaN and infinite values, since Double.parseDouble
     * returns them rather than throwing.
     */
    private double asDouble(Map<String, Object> map, String key, double defaultValue) {
        String text = asString(map, key);
        if (text == null || text.length() == 0) {
            return defaultValue;
        }
        try {
            return Double.parseDouble(text);
        } catch (Exception ignored) {
            return defaultValue;
        }
    }

    private Double asFiniteDouble(Map<String, Object> map, String key) {
        return parseFiniteDouble(asString(map, key));
    }

    /**
     * Returns null for empty text, unparsable text, NaN, and positive or negative infinity. For
     * example, "1200" gives 1200.0 and "Infinity" gives null.
     */
    private Double parseFiniteDouble(String text) {
        if (text == null || text.length() == 0) {
            return null;
        }
        try {
            double value = Double.parseDouble(text);
            if (Double.isNaN(value) || Double.isInfinite(value)) {
                return null;
            }
            return Double.valueOf(value);
        } catch (Exception ignored) {
            return null;
        }
    }

    // ---------------------------------------------------------------------------------
    // Legacy StatsReport path.
    public void parse(StatsReport[] reports, boolean logStats) {
        // Each report goes through all four legacy parsers, and each parser checks the report type
        // itself. When several reports match, the later ones overwrite earlier values, and the
        // builders collect every match. This path resets fewer fields than the RTCStatsReport
        // path, so fpsRecv and the source and outbound fields keep earlier values.
        try {
            encoderStat = new StringBuilder(128);
            bweStat = new StringBuilder();
            connectionStat = new StringBuilder();
            videoSendStat = new StringBuilder();
            videoRecvStat = new StringBuilder();
            fps = null;
            targetBitrate = null;
            actualBitrate = null;
            packetsSentLost = 0;
            nowpacketsSent = 0;
            packetsReceivedLost = 0;
            nowpacketsReceived = 0;
            hasVideoRecvPacketLossCounters = false;
            activeConnectionCandidateType = null;
            activeConnectionLocalCandidateType = null;
            activeConnectionRemoteCandidateType = null;
            activeConnectionLocalCandidateUrl = null;
            activeConnectionRemoteCandidateUrl = null;
            activeConnectionLocalCandidateAddress = null;
            activeConnectionRemoteCandidateAddress = null;
            activeConnectionLocalCandidatePort = null;
            activeConnectionRemoteCandidatePort = null;
            activeConnectionRelayCandidateUrl = null;
            activeConnectionLocalRelayNode = null;
            activeConnectionRemoteRelayNode = null;
            activeConnectionSelectedPairId = null;
            activeConnectionRouteUnknownReason = null;
            activeConnectionRouteUpdatedAtMs = 0L;
            activeConnectionRtt = null;
            frameWidthSend = null;
            frameHeightSend = null;
            frameWidthRecv = null;
            frameHeightRecv = null;
            videoEncoderImplementationSend = null;
            videoDecoderImplementationRecv = null;
            videoBytesSend = null;
            videoBytesRecv = null;
            remoteInboundVideoRtt = null;
            framesDroppedRecv = null;
            freezeCountRecv = null;
            totalProcessingDelayRecv = null;
            jitterBufferDelayRecv = null;
            // A null array throws inside the try, so the whole call ends in the catch.
            for (StatsReport report : reports) {
                parseVideoSendStats(report, false);
                parseVideoRecvStats(report, false);
                parseBweStats(report);
                parseActiveConnection(report);
            }
            lastParseTimeStamp = System.currentTimeMillis();
            // The summary lines are added only after all reports are read, so they show the final
            // values that won.
            if (logStats) {
                if (fps != null) {
                    encoderStat.append("Fps:  ").append(fps).append("\n");
                }
                if (targetBitrate != null) {
                    encoderStat.append("Target BR: ").append(targetBitrate).append("\n");
                }
                if (actualBitrate != null) {
                    encoderStat.append("Actual BR: ").append(actualBitrate).append("\n");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Accepts only send ssrc reports whose googTrackId contains "ARDAMSv0". It copies the named
     * members and appends every value to videoSendStat with "goog" removed from the name.
     */
    @Deprecated
    protected void parseVideoSendStats(final StatsReport report, final boolean logStats) {
        if (isSsrcSendStatRecord(report)) {
            final Map<String, String> m = getReportMap(report);

            String trackId = m.get("googTrackId");
            if (trackId == null || !trackId.contains("ARDAMSv0")) {
                return;
            }

            fps = m.get("googFrameRateSent");
            remoteInboundVideoRtt = m.get("googRtt");
            qpSumSend = m.get("qpSum");
            framesEncodedSend = m.get("framesEncoded");
            frameWidthSend = m.get("googFrameWidthSent");
            frameHeightSend = m.get("googFrameHeightSent");
            timestampVideoSend = m.get("timestamp");
            videoCodecSend = m.get("googCodecName");
            videoEncoderImplementationSend = m.get("googEncoderImplementation");
            encoderImplementation = videoEncoderImplementationSend;
            videoSendStat.append(report.id).append("\n");
            for (StatsReport.Value value : report.values) {
                // The name loses its "goog" prefix before the comparisons below, so
                // "googPacketsSent" would not match, but "packetsSent" does.
                String name = value.name.replace("goog", "");
                videoSendStat.append(name).append("=").append(value.value).append("\n");

                if (name.equals("packetsLost")) {
                    // Double.valueOf throws on non-numeric text. That exception ends the whole
                    // parse call in its catch block, unlike the bytesSent case, which uses
                    // parseFiniteDouble.
                    packetsSentLost = Double.valueOf(value.value);
                }
                if (name.equals("packetsSent")) {
                    nowpacketsSent = Double.valueOf(value.value);
                }
                if (name.equals("bytesSent")) {
                    videoBytesSend = parseFiniteDouble(value.value);
                }
            }
        }
    }

    /**
     * Skips receive ssrc reports without googFrameWidthReceived. For the rest, it copies decoder
     * and frame members and logs each value into videoRecvStat.
     */
    @Deprecated
    protected void parseVideoRecvStats(final StatsReport report, final boolean logStats) {
        if (isSsrcRecvStatRecord(report)) {
            final Map<String, String> m = getReportMap(report);
            if (m.get("googFrameWidthReceived") == null) {
                return;
            }
            videoRecvStat.append(report.id).append("\n");
            qpSumRecv = m.get("qpSum");

            framesDecodedRecv = m.get("framesDecoded");

            framesDroppedRecv = m.get("framesDropped");
            freezeCountRecv = m.get("freezeCount");
            totalProcessingDelayRecv = m.get("totalProcessingDelay");
            jitterBufferDelayRecv = m.get("jitterBufferDelay");
            frameWidthRecv = m.get("googFrameWidthReceived");
            frameHeightRecv = m.get("googFrameHeightReceived");
            timeStampVideoRecv = m.get("timestamp");
            videoCodecRecv = m.get("googCodecName");
            videoDecoderImplementationRecv = m.get("googDecoderImplementation");
            // The counters are gathered across the loop first, so they are stored only as a pair
            // and never one without the other.
            Double packetsReceived = null;
            Double packetsLost = null;
            for (StatsReport.Value value : report.values) {
                String name = value.name.replace("goog", "");
                videoRecvStat.append(name).append("=").append(value.value).append("\n");
                if (name.equals("packetsReceived")) {
                    packetsReceived = parseFiniteDouble(value.value);
                }
                if (name.equals("packetsLost")) {
                    packetsLost = parseFiniteDouble(value.value);
                }
                if (name.equals("bytesReceived")) {
                    videoBytesRecv = parseFiniteDouble(value.value);
                }
            }
            if (packetsReceived != null && packetsLost != null) {
                nowpacketsReceived = packetsReceived.doubleValue();
                packetsReceivedLost = packetsLost.doubleValue();
                hasVideoRecvPacketLossCounters = true;
            }
        }
    }

    /**
     * Only the report with id "bweforvideo" is read. Its encoder bitrates are copied as text.
     */
    @Deprecated
    protected void parseBweStats(final StatsReport report) {
        if (report.id.equals("bweforvideo")) {
            final Map<String, String> m = getReportMap(report);
            targetBitrate = m.get("googTargetEncBitrate");
            actualBitrate = m.get("googActualEncBitrate");
            bweStat.append(report.id).append("\n");
            for (StatsReport.Value value : report.values) {
                // Both "goog" and "Available" are removed from each name before it is logged.
                String name = value.name.replace("goog", "").replace("Available", "");
                bweStat.append(name).append("=").append(value.value).append("\n");
            }
        }
    }

    /**
     * A googCandidatePair report counts as active only when googActiveConnection is exactly the
     * text "true". Each matching report overwrites the route fields.
     */
    @Deprecated
    protected void parseActiveConnection(final StatsReport report) {
        if (report.type.equals("googCandidatePair")) {
            final Map<String, String> m = getReportMap(report);
            String activeConb = m.get("googActiveConnection");
            if (activeConb != null && activeConb.equals("true")) {
                connectionStat.append(report.id).append("\n");
                for (StatsReport.Value value : report.values) {
                    String name = value.name.replace("goog", "");
                    connectionStat.append(name).append("=").append(value.value).append("\n");
                }
                String localType = m.get("googLocalCandidateType");
                String remoteType = m.get("googRemoteCandidateType");
                activeConnectionLocalCandidateType = localType;
                activeConnectionRemoteCandidateType = remoteType;
                // Prefers googLocalAddress and falls back to googLocalCandidateAddress when the
                // first is missing or empty.
                activeConnectionLocalCandidateAddress = firstNonEmptyValue(
                        m.get("googLocalAddress"), m.get("googLocalCandidateAddress"));
                activeConnectionLocalCandidatePort = m.get("googLocalCandidatePort");
                activeConnectionRemoteCandidateAddress = firstNonEmptyValue(
                        m.get("googRemoteAddress"), m.get("googRemoteCandidateAddress"));
                activeConnectionRemoteCandidatePort = m.get("googRemoteCandidatePort");
                if (localType != null && remoteType != null) {
                    activeConnectionCandidateType = localType + "-" + remoteType;
                }
                // Legacy reports never set candidate URLs, so a relay side's URL here always comes
                // from its address.
                activeConnectionRelayCandidateUrl = resolveRelayCandidateUrl();
                activeConnectionSelectedPairId = report.id;
                refreshActiveConnectionRouteSnapshot(System.currentTimeMillis());
                activeConnectionRtt = m.get("googRtt");
            }
        }
    }

    @Deprecated
    protected boolean isSsrcSendStatRecord(final StatsReport report) {
        return report.type.equals("ssrc") &&
                report.id.contains("ssrc") &&
                report.id.contains("send");
    }

    @Deprecated
    protected boolean isSsrcRecvStatRecord(final StatsReport report) {
        return report.type.equals("ssrc") &&
                report.id.contains("ssrc") &&
                report.id.contains("recv");
    }

    /**
     * A new converter is built for each call, so no state is kept between reports.
     */
    protected Map<String, String> getReportMap(final StatsReport report) {
        return new StatsValuesConverter().getStatsValuesAsMap(report);
    }

    private String getMemberAsString(Map<String, Object> map, String key) {
        Object value = map.get(key);
        return value == null ? null : value.toString();
    }

    /**
     * Returns the first argument that is non-null and non-empty. Unlike normalizeText, it does not
     * trim or reject the word "null".
     */
    private String firstNonEmptyValue(String first, String second) {
        if (first != null && first.length() > 0) {
            return first;
        }
        if (second != null && second.length() > 0) {
            return second;
        }
        return null;
    }

    /**
     * For each side, the method tries StatsRouteSafety.relayNodeForCandidate on type and URL, then
     * asks the resolver with type, URL, address and port. It then recomputes the unknown-route
     * reason and records when this happened. Both parse paths call it once per active pair they
     * find.
     */
    private void refreshActiveConnectionRouteSnapshot(long updatedAtMs) {
        activeConnectionLocalRelayNode = StatsRouteSafety.relayNodeForCandidate(activeConnectionLocalCandidateType,
                activeConnectionLocalCandidateUrl);
        if (activeConnectionLocalRelayNode == null) {
            activeConnectionLocalRelayNode = relayNodeResolver.resolveRelayNode(activeConnectionLocalCandidateType,
                    activeConnectionLocalCandidateUrl, activeConnectionLocalCandidateAddress,
                    activeConnectionLocalCandidatePort);
        }
        activeConnectionRemoteRelayNode = StatsRouteSafety.relayNodeForCandidate(activeConnectionRemoteCandidateType,
                activeConnectionRemoteCandidateUrl);
        if (activeConnectionRemoteRelayNode == null) {
            activeConnectionRemoteRelayNode = relayNodeResolver.resolveRelayNode(activeConnectionRemoteCandidateType,
                    activeConnectionRemoteCandidateUrl, activeConnectionRemoteCandidateAddress,
                    activeConnectionRemoteCandidatePort);
        }
        // Recomputed after both sides are set, so the reason reflects the final nodes from this
        // refresh.
        activeConnectionRouteUnknownReason = StatsRouteSafety.routeUnknownReason(
                activeConnectionLocalCandidateType, activeConnectionLocalRelayNode,
                activeConnectionRemoteCandidateType, activeConnectionRemoteRelayNode);
        activeConnectionRouteUpdatedAtMs = updatedAtMs;
    }

}
