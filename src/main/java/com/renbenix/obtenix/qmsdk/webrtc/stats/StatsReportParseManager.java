/*
 * Holds one shared instance that turns successive WebRTC stats snapshots into windowed rates,
 * display strings and log lines. Each parseStats call builds a StatsReportParser from the report
 * and passes it to commonParseProcedure. That method diffs it against earlier snapshots to derive
 * packet-loss ratio, video byte rates, average QP and audio rates, then stores them in fields for
 * the getters. The first snapshot after a reset only seeds the baselines, so every diff needs two
 * snapshots. init resets the state and creates the CPU monitor when supported. stop pauses the
 * monitor and resets again, which also drops any relay resolver input.
 */
package com.renbenix.obtenix.qmsdk.webrtc.stats;

import android.content.Context;
import android.text.TextUtils;

import com.obtenix.qmsdk.SdkContext;

import java.text.DecimalFormat;
import java.util.Collection;

import org.appspot.apprtc.CpuMonitor;
import org.webrtc.RTCStatsReport;
import org.webrtc.StatsReport;

public class StatsReportParseManager {

    private static final StatsReportParseManager ourInstance = new StatsReportParseManager();

    public static StatsReportParseManager getInstance() {
        return ourInstance;
    }

    private StatsReportParseManager() {
    }

    private StringBuffer monitorStrBuffer = new StringBuffer();
    private StringBuffer cpuStrBuffer = new StringBuffer();
    private String packetsLost = "";
    private Long videoRxBytesPerSecond = null;
    private Long videoTxBytesPerSecond = null;
    private double avgQpSend = -1;
    private double avgQpRecv = -1;
    private double audioBpsSend = -1;
    private double audioBpsRecv = -1;
    private double audioBpsRetransSend = -1;
    /**
     * lastBaseParser moves to every snapshot that reaches its assignment. The loss and video
     * baselines move only when a snapshot has usable counters. An invalid snapshot keeps the old
     * loss baseline, so the next valid one diffs against the last valid one. It sets a video
     * baseline to null, so the next video rate comes out null.
     */
    private StatsReportParser lastBaseParser;
    private StatsReportParser lastPacketLossBaseParser;
    private StatsReportParser lastVideoRxBaseParser;
    private StatsReportParser lastVideoTxBaseParser;
    /**
     * The resolver is swapped as a whole by the setters, and volatile makes the new one visible to
     * parse calls on other threads.
     */
    private volatile StatsRelayNodeResolver relayNodeResolver = StatsRelayNodeResolver.empty();
    /**
     * These hold the outbound values that were last logged, so logOutboundVideoIfChanged writes a
     * line only when one of them changes.
     */
    private String lastLoggedVideoCodecSend;
    private String lastLoggedVideoEncoderImplementationSend;
    private String lastLoggedVideoFrameWidthSend;
    private String lastLoggedVideoFrameHeightSend;
    private String lastLoggedVideoFps;

    private CpuMonitor cpuMonitor;

    public void init(Context context) {
        // Resetting before creating the monitor means no baseline from an earlier session is
        // diffed against the first new snapshot.
        resetStatsState();
        if(CpuMonitor.isSupported()) {
            cpuMonitor = new CpuMonitor(context);
        }
    }

    public void stop() {
        if(cpuMonitor != null) {
            cpuMonitor.pause();
        }
        // cpuMonitor stays assigned after the pause.
        resetStatsState();
    }

    /**
     * parse stats report
     * @param reports stats report
     * @param withFps if there is fps data
     */
    public void parseStats(RTCStatsReport reports, boolean withFps) {
        try {
            // Each call builds a fresh parser around the current resolver. If parsing throws, the
            // exception is printed and all manager state stays as before.
            StatsReportParser statsReportParser = new StatsReportParser(relayNodeResolver);
            statsReportParser.parse(reports, withFps);
            commonParseProcedure(statsReportParser, withFps);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * parse stats object immediately
     * @param reports stats report
     * @param withFps if there is fps data
     * @return stats report parser
     */
    public StatsReportParser parseStatsForInstant(RTCStatsReport reports, boolean withFps) {
        try {
            // This path never calls commonParseProcedure, so baselines, rates and display strings
            // are untouched; it returns null on failure.
            StatsReportParser statsReportParser = new StatsReportParser(relayNodeResolver);
            statsReportParser.parse(reports, withFps);
            return statsReportParser;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Deprecated
    public void parseStats(StatsReport[] reports, boolean withFps) {
        try {
            StatsReportParser statsReportParser = new StatsReportParser(relayNodeResolver);
            statsReportParser.parse(reports, withFps);
            commonParseProcedure(statsReportParser, withFps);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setRelayNodeResolverTurnUris(Collection<String> turnUris) {
        relayNodeResolver = StatsRelayNodeResolver.fromTurnUris(turnUris);
    }

    public void setRelayNodeResolverInput(Collection<String> lastRelayServerUris, Collection<String> turnUris) {
        relayNodeResolver = StatsRelayNodeResolver.fromTurnUris(lastRelayServerUris, turnUris);
    }

    public void clearRelayNodeResolverInput() {
        relayNodeResolver = StatsRelayNodeResolver.empty();
    }

    /**
     * Field order matters here: every rate is computed from the stored baselines before those
     * baselines are moved to baseParse.
     */
    protected void commonParseProcedure(StatsReportParser baseParse, boolean withFps) {
        try {
            // A new buffer on each call makes the display string show only this snapshot; on a
            // seeding snapshot it stays empty.
            monitorStrBuffer = new StringBuffer();
            // Runs before the baseline check, so a change in outbound video is logged even on the
            // seeding snapshot.
            logOutboundVideoIfChanged(baseParse);

            // Cleared up front so that a seeding or failed window reports "" instead of the last
            // ratio.
            packetsLost = "";
            // No previous snapshot to diff against, so this only seeds baselines and logs with the
            // stored rates, which are null right after a reset.
            if(null == lastBaseParser) {
                lastBaseParser = baseParse;
                if (hasValidPacketLossCounters(baseParse)) {
                    lastPacketLossBaseParser = baseParse;
                }
                lastVideoRxBaseParser = hasValidVideoBytesRecv(baseParse) ? baseParse : null;
                lastVideoTxBaseParser = hasValidVideoBytesSend(baseParse) ? baseParse : null;
                logVideoQualityStats(baseParse, videoRxBytesPerSecond, videoTxBytesPerSecond);
                return;
            }
            // A null baseline (none yet, or last snapshot invalid) yields a null rate for this
            // window.
            videoRxBytesPerSecond = calculateWindowVideoBytesPerSecond(lastVideoRxBaseParser, baseParse, true);
            videoTxBytesPerSecond = calculateWindowVideoBytesPerSecond(lastVideoTxBaseParser, baseParse, false);
            lastVideoRxBaseParser = hasValidVideoBytesRecv(baseParse) ? baseParse : null;
            lastVideoTxBaseParser = hasValidVideoBytesSend(baseParse) ? baseParse : null;

            if(withFps) {
                String fps = baseParse.fps;
                if(baseParse.fps != null) {
                    monitorStrBuffer.append("FPS:" + fps).append(',');
                }
            }

            // Replaced only on non-seeding snapshots, so getCpuStr stays empty until a second
            // snapshot arrives.
            cpuStrBuffer = new StringBuffer();
            try {
                if (cpuMonitor != null) {
                    cpuStrBuffer.append("Cpu Current Usage:" + cpuMonitor.getCpuUsageCurrent()).append(";");
                    cpuStrBuffer.append("Cpu Average Usage:" + cpuMonitor.getCpuUsageAverage());

                    monitorStrBuffer.append("CPU%: ").append(cpuMonitor.getCpuUsageCurrent()).append("/").append(cpuMonitor.getCpuUsageAverage()).append(',');
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Four decimals, so for example a ratio of 0.0123456 becomes "0.0123".
            DecimalFormat df = new DecimalFormat("0.0000");
            try {
                // Diffs against the last valid loss baseline before this snapshot can replace it.
                Double calculatedPacketLoss = calculateWindowPacketLossRatio(lastPacketLossBaseParser, baseParse);
                packetsLost = calculatedPacketLoss != null ? df.format(calculatedPacketLoss): "";
                if (hasValidPacketLossCounters(baseParse)) {
                    lastPacketLossBaseParser = baseParse;
                }
                monitorStrBuffer.append("packetsLost: ").append(packetsLost);

                // Uses lastBaseParser, still the previous snapshot here, as the start of the QP
                // window.
                avgQpSend = calAvgQpValue(lastBaseParser.qpSumSend, baseParse.qpSumSend, lastBaseParser.framesEncodedSend, baseParse.framesEncodedSend);
                avgQpRecv = calAvgQpValue(lastBaseParser.qpSumRecv, baseParse.qpSumRecv, lastBaseParser.framesDecodedRecv, baseParse.framesDecodedRecv);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                audioBpsSend = calAudioBps(lastBaseParser.audioBytesSend, baseParse.audioBytesSend, lastBaseParser.lastParseTimeStamp, baseParse.lastParseTimeStamp);
                audioBpsRecv = calAudioBps(lastBaseParser.audioBytesRecv, baseParse.audioBytesRecv, lastBaseParser.lastParseTimeStamp, baseParse.lastParseTimeStamp);
                audioBpsRetransSend = calAudioBps(lastBaseParser.audioBytesRetransSend, baseParse.audioBytesRetransSend, lastBaseParser.lastParseTimeStamp, baseParse.lastParseTimeStamp);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Advanced last so that every diff above measured against the previous snapshot.
            lastBaseParser = baseParse;
            logVideoQualityStats(baseParse, videoRxBytesPerSecond, videoTxBytesPerSecond);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void logOutboundVideoIfChanged(StatsReportParser baseParse) {
        String codecSend = baseParse.videoCodecSend;
        String encoderSend = baseParse.videoEncoderImplementationSend;
        String widthSend = baseParse.frameWidthSend;
        String heightSend = baseParse.frameHeightSend;
        String fpsSend = baseParse.fps;

        // When a snapshot carries no outbound video fields at all, nothing is logged and the
        // remembered values are kept.
        if (isEmptyString(codecSend)
                && isEmptyString(encoderSend)
                && isEmptyString(widthSend)
                && isEmptyString(heightSend)
                && isEmptyString(fpsSend)) {
            return;
        }

        // TextUtils.equals treats two nulls as equal, so fields that stay absent do not trigger a
        // new log line.
        if (TextUtils.equals(codecSend, lastLoggedVideoCodecSend)
                && TextUtils.equals(encoderSend, lastLoggedVideoEncoderImplementationSend)
                && TextUtils.equals(widthSend, lastLoggedVideoFrameWidthSend)
                && TextUtils.equals(heightSend, lastLoggedVideoFrameHeightSend)
                && TextUtils.equals(fpsSend, lastLoggedVideoFps)) {
            return;
        }

        lastLoggedVideoCodecSend = codecSend;
        lastLoggedVideoEncoderImplementationSend = encoderSend;
        lastLoggedVideoFrameWidthSend = widthSend;
        lastLoggedVideoFrameHeightSend = heightSend;
        lastLoggedVideoFps = fpsSend;

        try {
            SdkContext.getLogger().info("stats outbound video"
                    + " codec=" + codecSend
                    + ", encoderImplementation=" + encoderSend
                    + ", sendSize=" + widthSend + "x" + heightSend
                    + ", fps=" + fpsSend);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void logVideoQualityStats(StatsReportParser baseParse, Long videoRxBytesPerSecond, Long videoTxBytesPerSecond) {
        // formatVideoQualityStats returns null when there is nothing worth logging, and that case
        // skips the logger.
        String msg = formatVideoQualityStats(baseParse, videoRxBytesPerSecond, videoTxBytesPerSecond);
        if (isEmptyString(msg)) {
            return;
        }

        try {
            SdkContext.getLogger().info(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static String formatVideoQualityStats(StatsReportParser baseParse) {
        return formatVideoQualityStats(baseParse, null, null);
    }

    /**
     * Missing text and null rates print as "-". The receive loss counters are appended raw, so
     * they always show a number.
     */
    static String formatVideoQualityStats(StatsReportParser baseParse, Long videoRxBytesPerSecond, Long videoTxBytesPerSecond) {
        if (baseParse == null || !hasVideoQualityStats(baseParse, videoRxBytesPerSecond, videoTxBytesPerSecond)) {
            return null;
        }

        StringBuilder builder = new StringBuilder();
        builder.append("rtc video quality stats")
                .append(" source=").append(formatSizeFps(baseParse.sourceVideoWidth, baseParse.sourceVideoHeight, baseParse.sourceVideoFps))
                .append(" outbound=").append(formatSizeFps(baseParse.outboundVideoWidth, baseParse.outboundVideoHeight, baseParse.outboundVideoFps))
                .append(" videoBpsRx=").append(valueOrDash(videoRxBytesPerSecond))
                .append(" videoBpsTx=").append(valueOrDash(videoTxBytesPerSecond))
                .append(" target=").append(valueOrDash(baseParse.targetBitrate))
                .append(" available=").append(valueOrDash(baseParse.availableOutgoingBitrate))
                .append(" reason=").append(valueOrDash(baseParse.qualityLimitationReason))
                .append(" durations=").append(valueOrDash(baseParse.qualityLimitationDurations))
                .append(" loss=remote:").append(valueOrDash(baseParse.remoteInboundVideoPacketsLost))
                .append(",fraction:").append(valueOrDash(baseParse.remoteInboundVideoFractionLost))
                .append(",recv:").append(baseParse.packetsReceivedLost).append("/").append(baseParse.nowpacketsReceived)
                .append(" rtt=remote:").append(valueOrDash(baseParse.remoteInboundVideoRtt))
                .append(",local:").append(valueOrDash(baseParse.activeConnectionRtt))
                .append(" discard=").append(valueOrDash(baseParse.outboundPacketsDiscardedOnSend))
                .append(" codec=").append(valueOrDash(baseParse.videoCodecSend))
                .append(" encoder=").append(valueOrDash(firstNonEmptyValue(baseParse.videoEncoderImplementationSend, baseParse.encoderImplementation)));

        return builder.toString();
    }

    /**
     * Package-private so that code in the same package can clear state. It also clears the
     * resolver, so resolver input set before init is dropped.
     */
    void resetStatsState() {
        monitorStrBuffer = new StringBuffer();
        cpuStrBuffer = new StringBuffer();
        packetsLost = "";
        videoRxBytesPerSecond = null;
        videoTxBytesPerSecond = null;
        avgQpSend = -1;
        avgQpRecv = -1;
        audioBpsSend = -1;
        audioBpsRecv = -1;
        audioBpsRetransSend = -1;
        lastBaseParser = null;
        lastPacketLossBaseParser = null;
        lastVideoRxBaseParser = null;
        lastVideoTxBaseParser = null;
        lastLoggedVideoCodecSend = null;
        lastLoggedVideoEncoderImplementationSend = null;
        lastLoggedVideoFrameWidthSend = null;
        lastLoggedVideoFrameHeightSend = null;
        lastLoggedVideoFps = null;
        clearRelayNodeResolverInput();
    }

    /**
     * Example: base lost 10 / received 990, later lost 15 / received 1985 gives lost 5, received
     * 995, total 1000, ratio 0.005. If either counter went down between snapshots, or no packets
     * arrived in the window, the result is null.
     */
    static Double calculateWindowPacketLossRatio(StatsReportParser baseParse, StatsReportParser otherParse) {
        if (!hasValidPacketLossCounters(baseParse) || !hasValidPacketLossCounters(otherParse)) {
            return null;
        }
        double lost = otherParse.packetsReceivedLost - baseParse.packetsReceivedLost;
        double received = otherParse.nowpacketsReceived - baseParse.nowpacketsReceived;
        double total = lost + received;
        if (lost < 0 || received < 0 || total <= 0) {
            return null;
        }
        return lost / total;
    }

    /**
     * Needs the parser's counter flag plus both counters finite and non-negative; a null parser
     * counts as invalid.
     */
    private static boolean hasValidPacketLossCounters(StatsReportParser baseParse) {
        return baseParse != null
                && baseParse.hasVideoRecvPacketLossCounters
                && isFinite(baseParse.packetsReceivedLost)
                && isFinite(baseParse.nowpacketsReceived)
                && baseParse.packetsReceivedLost >= 0
                && baseParse.nowpacketsReceived >= 0;
    }

    /**
     * recvDirection picks the received or the sent byte counter. Example: 100000 bytes, then
     * 350000 bytes 2000 ms later: 250000 * 1000 / 2000 = 125000 per second. The cast truncates any
     * fraction.
     */
    static Long calculateWindowVideoBytesPerSecond(StatsReportParser baseParse, StatsReportParser otherParse, boolean recvDirection) {
        Double beforeBytes = recvDirection ? getVideoBytesRecv(baseParse) : getVideoBytesSend(baseParse);
        Double afterBytes = recvDirection ? getVideoBytesRecv(otherParse) : getVideoBytesSend(otherParse);
        if (!isFiniteNonNegative(beforeBytes)
                || !isFiniteNonNegative(afterBytes)
                || baseParse == null
                || otherParse == null) {
            return null;
        }
        // Equal or backwards timestamps give null, which avoids a zero or negative divisor.
        long elapsedMillis = otherParse.lastParseTimeStamp - baseParse.lastParseTimeStamp;
        if (elapsedMillis <= 0) {
            return null;
        }
        double bytesDelta = afterBytes - beforeBytes;
        if (!isFinite(bytesDelta) || bytesDelta < 0) {
            return null;
        }
        return (long) (bytesDelta * 1000 / elapsedMillis);
    }

    private static Double getVideoBytesRecv(StatsReportParser baseParse) {
        return baseParse == null ? null : baseParse.videoBytesRecv;
    }

    private static Double getVideoBytesSend(StatsReportParser baseParse) {
        return baseParse == null ? null : baseParse.videoBytesSend;
    }

    private static boolean hasValidVideoBytesRecv(StatsReportParser baseParse) {
        return isFiniteNonNegative(getVideoBytesRecv(baseParse));
    }

    private static boolean hasValidVideoBytesSend(StatsReportParser baseParse) {
        return isFiniteNonNegative(getVideoBytesSend(baseParse));
    }

    private static boolean isFiniteNonNegative(Double value) {
        // The null check comes first, since unboxing null for isFinite would throw.
        return value != null && isFinite(value) && value >= 0;
    }

    private static boolean isFinite(double value) {
        return !Double.isNaN(value) && !Double.isInfinite(value);
    }

    /**
     * True when any one field is present. Loss and RTT fields alone do not count, so a snapshot
     * with only those produces no log line.
     */
    private static boolean hasVideoQualityStats(StatsReportParser baseParse, Long videoRxBytesPerSecond, Long videoTxBytesPerSecond) {
        return !isEmptyString(baseParse.sourceVideoWidth)
                || !isEmptyString(baseParse.outboundVideoWidth)
                || !isEmptyString(baseParse.targetBitrate)
                || !isEmptyString(baseParse.qualityLimitationReason)
                || !isEmptyString(baseParse.videoCodecSend)
                || !isEmptyString(baseParse.videoEncoderImplementationSend)
                || !isEmptyString(baseParse.encoderImplementation)
                || videoRxBytesPerSecond != null
                || videoTxBytesPerSecond != null
                || baseParse.videoBytesRecv != null
                || baseParse.videoBytesSend != null;
    }

    private static String formatSizeFps(String width, String height, String fps) {
        if (isEmptyString(width) && isEmptyString(height) && isEmptyString(fps)) {
            return "-";
        }
        return valueOrQuestion(width) + "x" + valueOrQuestion(height) + "@" + valueOrQuestion(fps);
    }

    private static String valueOrQuestion(String value) {
        return isEmptyString(value) ? "?" : value;
    }

    private static String valueOrDash(String value) {
        return isEmptyString(value) ? "-" : value;
    }

    private static String valueOrDash(Long value) {
        return value == null ? "-" : String.valueOf(value);
    }

    private static boolean isEmptyString(String value) {
        return value == null || value.length() == 0;
    }

    /**
     * Falls back to second even when it is empty too; callers pass the result through valueOrDash.
     */
    private static String firstNonEmptyValue(String first, String second) {
        return !isEmptyString(first) ? first : second;
    }

    public double getAvgQpSend() {
        return avgQpSend;
    }

    public double getAvgQpRecv() {
        return avgQpRecv;
    }

    public String getPacketLost() {
        return packetsLost;
    }

    public Long getVideoRxBytesPerSecond() {
        return videoRxBytesPerSecond;
    }

    public Long getVideoTxBytesPerSecond() {
        return videoTxBytesPerSecond;
    }

    public double getAudioBpsSend() {
        return audioBpsSend;
    }

    public double getAudioBpsRecv() {
        return audioBpsRecv;
    }

    public double getAudioBpsRetransSend() {
        return audioBpsRetransSend;
    }

    public String getFps() {
        // Reads from the latest baseline snapshot, which may be the seeding one.
        return lastBaseParser != null ? (lastBaseParser.fps) : null;
    }

    public String getCpuStr() {
        return cpuStrBuffer.toString();
    }

    public String getStatsDisplayInfo() {
        return monitorStrBuffer.toString();
    }

    public StatsReportParser getLastBaseParser() {
        return lastBaseParser;
    }

    /**
     * The field gets a new buffer on each non-failing parse, so a reference held from here will
     * not see later snapshots.
     */
    public StringBuffer getMonitorStrBuffer() {
        return monitorStrBuffer;
    }

    /**
     * Average QP over the window is the QP sum delta divided by the frame-count delta, using
     * integer division. Example: qpSum 1000→1600 and frames 100→130 give 600 / 30 = 20. Any empty
     * string gives -1, and so does any exception, including non-numeric text or a zero frame
     * delta.
     */
    private long calAvgQpValue(String qpSumOld, String qpSumNew, String framesOld, String framesNew) {
        try {
            if(!TextUtils.isEmpty(qpSumOld) && !TextUtils.isEmpty(qpSumNew)
                    && !TextUtils.isEmpty(framesOld) && !TextUtils.isEmpty(framesNew)) {
                return (Long.valueOf(qpSumNew) - Long.valueOf(qpSumOld)) / (Long.valueOf(framesNew) - Long.valueOf(framesOld));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    private double calAvgValueProcedure(double oldValue, double newValue, double oldTs, double newTs) {
        // Equal timestamps give -1 instead of a division by zero.
        double timeInv = newTs - oldTs;
        return timeInv != 0 ? ((newValue - oldValue) / timeInv) : -1;
    }

    private double calAudioBps(double oldValue, double newValue, double oldTs, double newTs) {
        double avg = calAvgValueProcedure(oldValue, newValue, oldTs, newTs);
        // Scales the per-timestamp-unit rate by 1000 and by 8. Example: 4000 over 1000 ms is 4 per
        // ms, then 4 * 1000 * 8 = 32000. The interval is checked again so that the -1 sentinel is
        // returned as is and not scaled.
        return (newTs - oldTs) != 0 ? avg * 1000 * 8 : -1;
    }
}
