/*
 * Rewrites WebRTC SDP text so that codec fmtp lines carry bitrate parameters, using the payload
 * type taken from a matching a=rtpmap line. The video path splits the SDP on CRLF and finds every
 * rtpmap for a codec. It then either merges x-google min/max/start values into that payload's fmtp
 * line or inserts a new fmtp line right after the rtpmap. Merged values pass through a sanitizing
 * step that clamps min to max and start into [min, max]. The audio path adds maxaveragebitrate,
 * cbr and caller-supplied pairs one at a time, re-splitting the SDP on each step, and the instance
 * keeps no state between calls.
 */
package com.renbenix.obtenix.qmsdk.webrtc.sdp;

import com.renbenix.obtenix.kmp.client.common.log.ILogger;
import com.renbenix.obtenix.platform.log.LoggerFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;

public class SdpOperation {
    /**
     * Video fmtp keys; parseFmtpLine compares parameter keys to these exactly, and the method docs
     * give the values in kbps.
     */
    private static final String VIDEO_CODEC_PARAM_START_BITRATE = "x-google-start-bitrate";
    private static final String VIDEO_CODEC_PARAM_MIN_BITRATE = "x-google-min-bitrate";
    private static final String VIDEO_CODEC_PARAM_MAX_BITRATE = "x-google-max-bitrate";
    /**
     * Audio keys; setAudioStartBitrate writes maxaveragebitrate as the kbps argument times 1000,
     * so 64 becomes 64000.
     */
    private static final String AUDIO_CODEC_PARAM_BITRATE = "maxaveragebitrate";
    private static final String AUDIO_CODEC_PARAM_CBR = "cbr";
    /**
     * Tag that starts the warning logged by sanitizeVideoBitrateValues whenever it changes a
     * value.
     */
    private static final String VIDEO_BITRATE_SANITIZE_LOG = "video bitrate sanitize";

    /**
     * 从本地或远端SDP中实时获取video payload
     */
    public List<String> getVideoPayloadTypes(String[] sdpLines) {
        // The whole line must match, with an optional trailing CR, one of four uppercase codec
        // names and at least one "/number" part; "a=rtpmap:96 VP8/90000" yields "96", while
        // lowercase "vp8" is not matched.
        String regex = "^a=rtpmap:(\\d+) (VP8|VP9|AV1|H264)(/\\d+)+[\r]?$";
        List<String> payloadTypes = new ArrayList<String>();
        // A null or empty array gives an empty list, never null.
        if (sdpLines != null && sdpLines.length > 0) {
            Pattern codecPattern = Pattern.compile(regex);
            for (String sdpLine : sdpLines) {
                Matcher codecMatcher = codecPattern.matcher(sdpLine);
                if (codecMatcher.matches()) {
                    // Payload types are collected in line order, and a type listed twice appears
                    // twice.
                    payloadTypes.add(codecMatcher.group(1));
                }
            }
        }
        return payloadTypes;
    }

    /**
     * Uses min 1500, max 2400 and start 1600, passed through unchanged to the array-editing
     * overload.
     */
    public void addFmtpLineGoogleMinMaxBitrateParams(List<String> videoPayloadTypes, String[] sdpLines) {
        addFmtpLineGoogleMinMaxBitrateParams(videoPayloadTypes, sdpLines, 1500, 2400, 1600);
    }

    @Deprecated
    public void addFmtpLineGoogleMinMaxBitrateParams(
        List<String> videoPayloadTypes,
        String[] sdpLines,
        int googleMinBitrate, int googleMaxBitrate, int googleStartBitrate
    ) {
        getLogger().info(String.format(Locale.getDefault(),
            "min:%d,max:%d,start:%d", googleMinBitrate, googleMaxBitrate, googleStartBitrate));
        // Returns before sdpLines is read, so sdpLines may be null only when the payload list is
        // null or empty.
        if (videoPayloadTypes == null || videoPayloadTypes.size() == 0) {
            return;
        }
        String regex = "";
        for (String payloadType : videoPayloadTypes) {
            // The trailing space keeps payload "9" from matching a line such as "a=fmtp:96 ...".
            regex = "a=fmtp:" + payloadType + " ";
            // Every line with this prefix is extended, not only the first, and the array is
            // changed in place; payloads with no fmtp line get none added.
            for (int i = 0; i < sdpLines.length; i++) {
                if (sdpLines[i].startsWith(regex)) {
                    String fmtpItem = sdpLines[i];
                    StringBuilder params = new StringBuilder();
                    appendBitrateParamProcedure(fmtpItem, params, VIDEO_CODEC_PARAM_MIN_BITRATE, googleMinBitrate);
                    appendBitrateParamProcedure(fmtpItem, params, VIDEO_CODEC_PARAM_MAX_BITRATE, googleMaxBitrate);
                    appendBitrateParamProcedure(fmtpItem, params, VIDEO_CODEC_PARAM_START_BITRATE, googleStartBitrate);
                    // With the defaults, "a=fmtp:96 profile-id=0" becomes "a=fmtp:96
                    // profile-id=0;x-google-min-bitrate=1500;x-google-max-bitrate=2400;x-google-start-bitrate=1600";
                    // values are not sanitized on this path.
                    sdpLines[i] = sdpLines[i] + params;
                    getLogger().info("sdpModified:" + sdpLines[i]);
                }
            }
        }
    }

    private void appendBitrateParamProcedure(
        String fmtpItem, StringBuilder stringBuffer, String key, int value
    ) {
        // A key is skipped when its value is zero or negative or when the key text already occurs
        // anywhere in the line, so existing values are never replaced here.
        if (value > 0 && !fmtpItem.contains(key)) {
            stringBuffer.append(";").append(key).append("=").append(value);
        }
    }

    /**
     * Each entry is passed as the codec name to the single-codec overload, and each result feeds
     * the next call; an empty list returns lastSdp unchanged.
     */
    public String setVideoMinMaxStartBitrate(List<String> videoPayloadTypes, String lastSdp,
                                             int googleMinBitrate, int googleMaxBitrate, int googleStartBitrate) {
        String sdp = lastSdp;
        for (String payloadType : videoPayloadTypes) {
            sdp = setVideoMinMaxStartBitrate(payloadType, sdp,
                googleMinBitrate, googleMaxBitrate, googleStartBitrate);
        }
        return sdp;
    }

    /**
     * 设置指定 codec 的 googleMinBitrate, googleMaxBitrate, googleStartBitrate
     *
     * @param googleMinBitrate   kbps
     * @param googleMaxBitrate   kbps
     * @param googleStartBitrate kbps
     */
    public String setVideoMinMaxStartBitrate(String videoCodec,
                                             String lastSdp,
                                             int googleMinBitrate,
                                             int googleMaxBitrate,
                                             int googleStartBitrate) {
        getLogger().info(String.format(Locale.getDefault(),
            "min:%d,max:%d,start:%d", googleMinBitrate, googleMaxBitrate, googleStartBitrate));
        // Zero or negative arguments become null, meaning "not specified", so (0, 2500, 0) sets
        // only the max.
        VideoBitrateValues targetValues = new VideoBitrateValues(
            valueOrNull(googleMinBitrate),
            valueOrNull(googleMaxBitrate),
            valueOrNull(googleStartBitrate));
        // When nothing is specified, the input string is returned as is, without being re-split or
        // rejoined.
        if (!targetValues.hasAnyValue()) {
            // 未指定有效SDP参数
            return lastSdp;
        }
        // An SDP that uses bare LF separators stays a single element, matches no rtpmap and comes
        // back unchanged.
        String[] sdpLines = lastSdp.split("\r\n");
        // A mutable copy is needed because new fmtp lines are inserted into it.
        List<String> newSdpLineList = new ArrayList<String>();
        Collections.addAll(newSdpLineList, sdpLines);

        // Every rtpmap for the codec is handled, for example two H264 profiles as payloads 102 and
        // 127.
        List<CodecPayload> payloads = findCodecPayloads(videoCodec, newSdpLineList);
        if (payloads.size() == 0) { // 根据 codec 在sdpLines中找到对应的payloadType
            getLogger().warn("No rtpmap for " + videoCodec + " codec");
            return lastSdp;
        }

        // Walking backwards means an insertion after a later rtpmap never shifts the stored index
        // of an earlier one: with rtpmaps at 10 and 20, inserting at 21 first leaves 10 valid.
        for (int i = payloads.size() - 1; i >= 0; i--) {
            CodecPayload payload = payloads.get(i);
            // The first fmtp line for this payload type anywhere in the SDP is used, not only one
            // inside the same media section.
            int fmtpIndex = findFmtpLineIndex(newSdpLineList, payload.payloadType);
            if (fmtpIndex >= 0) {
                // 如果已经存在fmtp，则参加google bitrate相关字段
                String fmtpLine = newSdpLineList.get(fmtpIndex);
                String updatedFmtpLine = updateVideoBitrateFmtpLine(
                    videoCodec, payload.payloadType, fmtpLine, targetValues);
                newSdpLineList.set(fmtpIndex, updatedFmtpLine);
                // The line is always set back, but it is logged only when the update actually
                // changed it.
                if (!fmtpLine.equals(updatedFmtpLine)) {
                    getLogger().info("Update remote SDP line: " + updatedFmtpLine);
                }
            } else {
                // 没有fmtp，直接补充x-google-...
                String fmtpBitrateFields = buildNewVideoBitrateParamPart(
                    videoCodec, payload.payloadType, targetValues);
                // With only max 2500 given for payload 98, the new line is "a=fmtp:98
                // x-google-max-bitrate=2500", placed directly under the rtpmap.
                if (fmtpBitrateFields.length() > 0) {
                    String newFmtpLine = "a=fmtp:" + payload.payloadType + " " +
                        fmtpBitrateFields;
                    getLogger().info("Add remote SDP line: " + newFmtpLine);
                    // 在 rtpmap 行后，补充 fmtp:xxx ...
                    newSdpLineList.add(payload.rtpmapLineIndex + 1, newFmtpLine);
                }
            }
        }
        // Every line, including the last, is followed by CRLF in the result.
        return joinSdpLines(newSdpLineList);
    }

    /**
     * A recognized bitrateType sets just that one field by passing zeros for the other two, so a
     * non-positive bitrate returns lastSdp unchanged.
     */
    public String setVideoTypeBitrate(String videoCodec, String lastSdp, String bitrateType, int bitrate) {
        if (VIDEO_CODEC_PARAM_MIN_BITRATE.equals(bitrateType)) {
            return setVideoMinMaxStartBitrate(videoCodec, lastSdp, bitrate, 0, 0);
        }
        if (VIDEO_CODEC_PARAM_MAX_BITRATE.equals(bitrateType)) {
            return setVideoMinMaxStartBitrate(videoCodec, lastSdp, 0, bitrate, 0);
        }
        if (VIDEO_CODEC_PARAM_START_BITRATE.equals(bitrateType)) {
            return setVideoMinMaxStartBitrate(videoCodec, lastSdp, 0, 0, bitrate);
        }
        // Any other bitrateType is used as a raw fmtp key on the first matching rtpmap, and
        // bitrate is written unscaled and even when it is zero or negative.
        return setMinMaxStartBitrate(videoCodec, true, bitrateType, null, lastSdp, bitrate);
    }

    private List<CodecPayload> findCodecPayloads(String videoCodec, List<String> sdpLines) {
        // Pattern.quote makes characters in the codec name match literally; the match stays
        // case-sensitive.
        String rtpmapRegex = "^a=rtpmap:(\\d+) "
            + Pattern.quote(videoCodec)
            + "(/\\d+)+[\r]?$";
        List<CodecPayload> payloads = new ArrayList<CodecPayload>();
        Pattern codecPattern = Pattern.compile(rtpmapRegex);
        for (int i = 0; i < sdpLines.size(); i++) {
            Matcher codecMatcher = codecPattern.matcher(sdpLines.get(i));
            if (codecMatcher.matches()) {
                String payloadType = codecMatcher.group(1);
                getLogger().info("Found " + videoCodec + " rtpmap " + payloadType + " at " +
                    sdpLines.get(i));
                // Stores the list index of the rtpmap so a missing fmtp line can be inserted right
                // after it.
                payloads.add(new CodecPayload(payloadType, i));
            }
        }
        return payloads;
    }

    private int findFmtpLineIndex(List<String> sdpLines, String payloadType) {
        // The trailing space makes the prefix match one payload type exactly.
        String fmtpPrefix = "a=fmtp:" + payloadType + " ";
        for (int i = 0; i < sdpLines.size(); i++) {
            if (sdpLines.get(i).startsWith(fmtpPrefix)) {
                return i;
            }
        }
        return -1;
    }

    private String updateVideoBitrateFmtpLine(String videoCodec, String payloadType,
                                              String originalFmtpLine,
                                              VideoBitrateValues targetValues) {
        getLogger().info("Found " + videoCodec + " " + originalFmtpLine);
        FmtpLine fmtpLine = parseFmtpLine(originalFmtpLine);
        VideoBitrateValues currentValues = fmtpLine.getVideoBitrateValues();
        // If this call did not give all three values and the line already holds a complete,
        // ordered set, the line is kept; for example, min 800, max 3000, start 1000 survive a call
        // that sets only max 2500.
        if (!targetValues.isComplete() && currentValues.isCompleteAndLegal()) {
            // 本轮未完整指定，且fmtp中已存在完整且合法的字段，则保持现有字段不进行修改
            return originalFmtpLine;
        }
        // 本轮有指定字段，则处理原始字段；或本轮未指定，但fmtp不完整或不合法，同样对fmtp字段进行处理。
        VideoBitrateValues resultValues = currentValues.copy();
        // A complete target replaces all three values; an incomplete one only fills gaps, so
        // existing min 800 plus target max 700 becomes min 800 and max 700 before sanitizing
        // lowers min to 700.
        if (targetValues.isComplete()) {
            // 本轮已指定完整SDP参数，则完全使用本轮参数。
            resultValues = targetValues.copy();
        } else {
            // 保留fmtp中已有字段，仅补充缺失的字段。
            if (resultValues.min == null && targetValues.min != null) {
                resultValues.min = targetValues.min;
            }
            if (resultValues.max == null && targetValues.max != null) {
                resultValues.max = targetValues.max;
            }
            if (resultValues.start == null && targetValues.start != null) {
                resultValues.start = targetValues.start;
            }
        }
        resultValues = sanitizeVideoBitrateValues(videoCodec, payloadType, resultValues);
        // The rebuilt line keeps the other parameters trimmed and in order, moves the bitrate keys
        // to the end in min, max, start order, and drops existing bitrate values that parsed to
        // null unless the target supplies them.
        return rebuildFmtpLine(fmtpLine, resultValues);
    }

    private String buildNewVideoBitrateParamPart(String videoCodec, String payloadType,
                                                 VideoBitrateValues targetValues) {
        // A new line is built from the targets alone, sanitized in the same way as merged values.
        VideoBitrateValues resultValues = sanitizeVideoBitrateValues(
            videoCodec, payloadType, targetValues.copy());
        StringBuilder fmtpBitrateFields = new StringBuilder();
        appendVideoBitrateParams(fmtpBitrateFields, resultValues);
        return fmtpBitrateFields.toString();
    }

    private VideoBitrateValues sanitizeVideoBitrateValues(String videoCodec, String payloadType,
                                                          VideoBitrateValues values) {
        // Works on a copy so the warning can log both the before and after values.
        VideoBitrateValues result = values.copy();
        List<String> reasons = new ArrayList<String>();

        // Min 3000 with max 2000 becomes min 2000, logged as "min_greater_than_max".
        if (result.min != null && result.max != null && result.min > result.max) {
            result.min = result.max;
            reasons.add("min_greater_than_max");
        }

        // Start is clamped only when all three are present, and after the min step min is never
        // above max, so start can be only below or above the range, not both; with min 2000, max
        // 2000 and start 2500 the start becomes 2000 with reason "start_above_max".
        if (result.min != null && result.max != null && result.start != null) {
            if (result.start < result.min) {
                result.start = result.min;
                reasons.add("start_below_min");
            } else if (result.start > result.max) {
                result.start = result.max;
                reasons.add("start_above_max");
            }
        }

        if (reasons.size() > 0) {
            getLogger().warn(String.format(Locale.getDefault(),
                "%s codec=%s payload=%s before=%s after=%s reason=%s",
                VIDEO_BITRATE_SANITIZE_LOG,
                videoCodec,
                payloadType,
                values.toLogString(),
                result.toLogString(),
                joinReasons(reasons)));
        }
        return result;
    }

    private FmtpLine parseFmtpLine(String fmtpLine) {
        // Splits at the first space: the prefix keeps that space, and a line with no space gets
        // one appended so the rebuilt line still has a separator.
        int separatorIndex = fmtpLine.indexOf(' ');
        String prefix;
        String paramsText;
        if (separatorIndex < 0) {
            prefix = fmtpLine + " ";
            paramsText = "";
        } else {
            prefix = fmtpLine.substring(0, separatorIndex + 1);
            paramsText = fmtpLine.substring(separatorIndex + 1);
        }

        FmtpLine result = new FmtpLine(prefix);
        // For "a=fmtp:96 profile-id=0; x-google-max-bitrate=abc" this yields prefix "a=fmtp:96 ",
        // params ["profile-id=0"] and max null.
        String[] params = paramsText.split(";");
        for (String param : params) {
            String trimmedParam = param.trim();
            // Empty segments from ";;" or a trailing ";" are dropped.
            if (trimmedParam.length() == 0) {
                continue;
            }
            int equalIndex = trimmedParam.indexOf('=');
            // A token without '=' is kept whole as its key, with an empty value.
            String key = equalIndex >= 0 ? trimmedParam.substring(0, equalIndex).trim() : trimmedParam;
            String value = equalIndex >= 0 ? trimmedParam.substring(equalIndex + 1).trim() : "";
            // When a bitrate key repeats, the last occurrence wins, and a value that is not
            // positive becomes null.
            if (VIDEO_CODEC_PARAM_MIN_BITRATE.equals(key)) {
                result.min = parsePositiveInteger(value);
            } else if (VIDEO_CODEC_PARAM_MAX_BITRATE.equals(key)) {
                result.max = parsePositiveInteger(value);
            } else if (VIDEO_CODEC_PARAM_START_BITRATE.equals(key)) {
                result.start = parsePositiveInteger(value);
            } else {
                // Parameters that are not bitrate keys are kept as trimmed text in their original
                // order.
                result.params.add(trimmedParam);
            }
        }
        return result;
    }

    private String rebuildFmtpLine(FmtpLine originalFmtpLine, VideoBitrateValues values) {
        StringBuilder paramBuilder = new StringBuilder();
        // Other parameters are written first, so the bitrate keys always end the line.
        for (String param : originalFmtpLine.params) {
            appendFmtpParam(paramBuilder, param);
        }
        appendVideoBitrateParams(paramBuilder, values);
        return originalFmtpLine.prefix + paramBuilder;
    }

    private void appendVideoBitrateParams(StringBuilder builder, VideoBitrateValues values) {
        // Null fields are left out, so an absent value is never written as a key.
        if (values.min != null) {
            appendFmtpParam(builder, VIDEO_CODEC_PARAM_MIN_BITRATE + "=" + values.min);
        }
        if (values.max != null) {
            appendFmtpParam(builder, VIDEO_CODEC_PARAM_MAX_BITRATE + "=" + values.max);
        }
        if (values.start != null) {
            appendFmtpParam(builder, VIDEO_CODEC_PARAM_START_BITRATE + "=" + values.start);
        }
    }

    private Integer parsePositiveInteger(String value) {
        try {
            // An empty, non-numeric or out-of-range string throws NumberFormatException and gives
            // null; zero or negative also gives null.
            return valueOrNull(Integer.parseInt(value));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private Integer valueOrNull(int value) {
        // Zero or negative is treated as "not specified" throughout the video path.
        return value > 0 ? value : null;
    }

    private String joinSdpLines(List<String> sdpLines) {
        StringBuilder result = new StringBuilder();
        for (String sdpLine : sdpLines) {
            result.append(sdpLine).append("\r\n");
        }
        return result.toString();
    }

    private String joinReasons(List<String> reasons) {
        StringBuilder result = new StringBuilder();
        for (String reason : reasons) {
            // Joins reasons with commas and no trailing separator.
            if (result.length() > 0) {
                result.append(",");
            }
            result.append(reason);
        }
        return result.toString();
    }

    /**
     * Pairs a payload type with the list index of its rtpmap line; the index stays valid because
     * insertions are made from the last payload to the first.
     */
    private static class CodecPayload {
        final String payloadType;
        final int rtpmapLineIndex;

        CodecPayload(String payloadType, int rtpmapLineIndex) {
            this.payloadType = payloadType;
            this.rtpmapLineIndex = rtpmapLineIndex;
        }
    }

    /**
     * Parsed fmtp line: prefix such as "a=fmtp:96 " with its trailing space, the non-bitrate
     * parameters, and the three bitrate values, with null meaning absent.
     */
    private static class FmtpLine {
        final String prefix;
        final List<String> params = new ArrayList<String>();
        Integer min;
        Integer max;
        Integer start;

        FmtpLine(String prefix) {
            this.prefix = prefix;
        }

        VideoBitrateValues getVideoBitrateValues() {
            return new VideoBitrateValues(min, max, start);
        }
    }

    /**
     * Holds three optional kbps values, where null means unspecified or absent.
     */
    private static class VideoBitrateValues {
        Integer min;
        Integer max;
        Integer start;

        VideoBitrateValues(Integer min, Integer max, Integer start) {
            this.min = min;
            this.max = max;
            this.start = start;
        }

        boolean hasAnyValue() {
            return min != null || max != null || start != null;
        }

        boolean isComplete() {
            return min != null && max != null && start != null;
        }

        boolean isCompleteAndLegal() {
            // (500, 2000, 1200) is legal; (500, 2000, 2500) and (2500, 2000, 2000) are not.
            return isComplete() && min <= max && start >= min && start <= max;
        }

        VideoBitrateValues copy() {
            // Integer values cannot be changed, so the copy can be edited without affecting the
            // source.
            return new VideoBitrateValues(min, max, start);
        }

        String toLogString() {
            return "min=" + valueToLog(min)
                + ",max=" + valueToLog(max)
                + ",start=" + valueToLog(start);
        }

        private String valueToLog(Integer value) {
            return value == null ? "null" : String.valueOf(value);
        }
    }

    /**
     * 为指定的音频 codec 设置 maxaveragebitrate、cbr 及附加 fmtp 参数
     *
     * @param param maxaveragebitrate，单位kbps
     */
    public String setAudioStartBitrate(List<String> audioCodecs,
                                       String lastSdp,
                                       String cbr,
                                       int param,
                                       JSONArray any) {
        // Applies each codec in turn, feeding each result into the next call.
        String sdp = lastSdp;
        for (String audioCodec : audioCodecs) {
            sdp = setAudioStartBitrate(audioCodec, sdp, cbr, param, any);
        }
        return sdp;
    }

    /**
     * Each non-empty step re-splits and rejoins the whole SDP, and no step replaces a parameter
     * whose name already appears on the codec's fmtp line.
     */
    public String setAudioStartBitrate(String audioCodec, String lastSdp, String cbr, int param, JSONArray any) {
        getLogger().info(String.format(Locale.getDefault(),
            "cbr:%s,max:%s,any:%s", cbr, param, (any != null ? any.toString() : "null")));
        String sdp = lastSdp;
        // The kbps value is scaled to bits per second, so 32 becomes "maxaveragebitrate=32000".
        if (param > 0) {
            sdp = setExtraBitrateParam(audioCodec, sdp, AUDIO_CODEC_PARAM_BITRATE + "=" + param * 1000,
                AUDIO_CODEC_PARAM_BITRATE);
        }
        if (cbr != null && cbr.length() > 0) {
            sdp = setExtraBitrateParam(audioCodec, sdp, AUDIO_CODEC_PARAM_CBR + "=" + cbr,
                AUDIO_CODEC_PARAM_CBR);
        }
        if (any != null && any.length() > 0) {
            for (int i = 0; i < any.length(); i++) {
                try {
                    // Each entry's keypair is the text appended, such as "stereo=1", and its
                    // keyword is the text searched for to skip an existing one; optString returns
                    // "" for a missing key, so such entries are skipped.
                    String keypair = any.getJSONObject(i).optString("keypair");
                    String keyword = any.getJSONObject(i).optString("keyword");
                    if (keypair != null && keypair.length() > 0 &&
                        keyword != null && keyword.length() > 0) {
                        sdp = setExtraBitrateParam(audioCodec, sdp, keypair, keyword);
                    }
                } catch (Exception ex) {
                    getLogger().error("ex:" + ex.getMessage());
                    ex.printStackTrace();
                }
            }
        }
        return sdp;
    }

    /**
     * 设置指定 codec 的 fmtp 码率参数【废弃】
     *
     * @param useMinMaxStart true-指定fmtp的min/max/start字段, false-指定maxaveragebitrate，单位kbps
     * @param minMaxStart:   min/max/start
     * @param bitrate:       kbps
     */
    @Deprecated
    private String setMinMaxStartBitrate(String videoCodec,
                                         boolean useMinMaxStart,
                                         String minMaxStart,
                                         String maxAverageBitrate,
                                         String lastSdp,
                                         int bitrate) {
        // Only the first matching rtpmap is used, and the codec name goes into the regex as
        // written.
        String[] sdpLines = lastSdp.split("\r\n");
        String rtpmapRegex = "^a=rtpmap:(\\d+) " + videoCodec + "(/\\d+)+[\r]?$";
        String payloadType = null;
        int rtppmapLineIdx = -1;
        Pattern codecPattern = Pattern.compile(rtpmapRegex);
        for (int i = 0; i < sdpLines.length; i++) {
            Matcher codecMatcher = codecPattern.matcher(sdpLines[i]);
            if (codecMatcher.matches()) {
                payloadType = codecMatcher.group(1);
                rtppmapLineIdx = i;
                break;
            }
        }
        if (payloadType == null) { // 根据 codec 在sdpLines中找到对应的payloadType
            getLogger().warn("No rtpmap for " + videoCodec + " codec");
            return lastSdp;
        } else {
            getLogger().info("Found " + videoCodec + " rtpmap " + payloadType
                + " at " + sdpLines[rtppmapLineIdx]);
        }

        // The line must carry a "key=digits" parameter right after the space, as in "a=fmtp:96
        // profile-id=0"; a fmtp line that does not match counts as missing, so a new one is
        // inserted.
        String fmtpRegex = "^a=fmtp:" + payloadType + " [\\w-]+=\\d+.*[\r]?$";
        String newSdpLine = null;
        boolean fmtpFound = false;
        Pattern fmtpPattern = Pattern.compile(fmtpRegex);
        for (int i = 0; i < sdpLines.length; i++) {
            Matcher fmtpMatcher = fmtpPattern.matcher(sdpLines[i]);
            if (fmtpMatcher.matches()) {
                getLogger().info("Found " + videoCodec + " " + sdpLines[i]);
                fmtpFound = true;
                // 参数指定min/max/start
                if (useMinMaxStart) {
                    // Replaces the key's value if present, otherwise appends it, keeping the other
                    // parameters.
                    sdpLines[i] = upsertFmtpParam(sdpLines[i], minMaxStart, String.valueOf(bitrate));
                } else {
                    // maxaveragebitrate
                    sdpLines[i] += ";" + maxAverageBitrate + "=" + (bitrate * 1000);
                }
                newSdpLine = sdpLines[i];
                getLogger().info("Update remote SDP line: " + newSdpLine);
                // Only the first matching fmtp line is updated.
                break;
            }
        }
        StringBuilder newSdp = new StringBuilder();
        for (int i = 0; i < sdpLines.length; i++) {
            newSdp.append(sdpLines[i]).append("\r\n");
            // Append new line after matching rtpmap line.
            if (!fmtpFound && i == rtppmapLineIdx) {
                if (useMinMaxStart) {
                    newSdpLine = "a=fmtp:" + payloadType + " " + minMaxStart + "=" + bitrate;
                } else {
                    newSdpLine =
                        "a=fmtp:" + payloadType + " " + maxAverageBitrate + "=" + (bitrate * 1000);
                }
                getLogger().info("Add remote SDP line: " + newSdpLine);
                newSdp.append(newSdpLine).append("\r\n");
            }
        }
        return newSdp.toString();
    }

    /**
     * "a=fmtp:96 a=1;x-google-max-bitrate=2000;x-google-max-bitrate=2200" with max set to 2500
     * becomes "a=fmtp:96 a=1;x-google-max-bitrate=2500"; the first occurrence is replaced in place
     * and later duplicates are dropped.
     */
    private String upsertFmtpParam(String fmtpLine, String key, String value) {
        int separatorIndex = fmtpLine.indexOf(' ');
        if (separatorIndex < 0) {
            return fmtpLine + " " + key + "=" + value;
        }

        String prefix = fmtpLine.substring(0, separatorIndex + 1);
        String[] params = fmtpLine.substring(separatorIndex + 1).split(";");
        StringBuilder paramBuilder = new StringBuilder();
        boolean replaced = false;

        for (String param : params) {
            String trimmedParam = param.trim();
            if (trimmedParam.length() == 0) {
                continue;
            }
            int equalIndex = trimmedParam.indexOf('=');
            String paramKey = equalIndex >= 0 ? trimmedParam.substring(0, equalIndex).trim() : trimmedParam;
            if (key.equals(paramKey)) {
                if (!replaced) {
                    appendFmtpParam(paramBuilder, key + "=" + value);
                    replaced = true;
                }
            } else {
                appendFmtpParam(paramBuilder, trimmedParam);
            }
        }

        // A key that was not found is appended at the end.
        if (!replaced) {
            appendFmtpParam(paramBuilder, key + "=" + value);
        }
        return prefix + paramBuilder;
    }

    private void appendFmtpParam(StringBuilder builder, String param) {
        // Separators go only between parameters, never before the first.
        if (builder.length() > 0) {
            builder.append(";");
        }
        builder.append(param);
    }

    private String setExtraBitrateParam(
        String audioCodec, String lastSdp, String extraBitrateParam, String paramName
    ) {
        String[] sdpLines = lastSdp.split("\r\n");
        // Only the first rtpmap for the codec is used, and the codec name goes into the regex as
        // written.
        String rtpmapRegex = "^a=rtpmap:(\\d+) " + audioCodec + "(/\\d+)+[\r]?$";
        String payloadType = null;
        int rtppmapLineIdx = -1;
        Pattern codecPattern = Pattern.compile(rtpmapRegex);
        for (int i = 0; i < sdpLines.length; i++) {
            Matcher codecMatcher = codecPattern.matcher(sdpLines[i]);
            if (codecMatcher.matches()) {
                payloadType = codecMatcher.group(1);
                rtppmapLineIdx = i;
                break;
            }
        }
        if (payloadType == null) { // 根据 codec 在sdpLines中找到对应的payloadType
            getLogger().warn("No rtpmap for " + audioCodec + " codec");
            return lastSdp;
        } else {
            getLogger().info("Found " + audioCodec + " rtpmap " + payloadType
                + " at " + sdpLines[rtppmapLineIdx]);
        }

        // Any fmtp line for this payload that has a word or hyphen character after the space
        // matches, and every such line is processed.
        String fmtpRegex = "^a=fmtp:" + payloadType + " [\\w-]+.*[\r]?$";
        String newSdpLine = null;
        boolean fmtpFound = false;
        boolean newSdpLineExisted = false;
        Pattern fmtpPattern = Pattern.compile(fmtpRegex);
        for (int i = 0; i < sdpLines.length; i++) {
            Matcher fmtpMatcher = fmtpPattern.matcher(sdpLines[i]);
            if (fmtpMatcher.matches()) {
                getLogger().info("Found " + audioCodec + " " + sdpLines[i]);
                fmtpFound = true;
                // Checks the name as text anywhere on the line: with paramName "cbr", "a=fmtp:111
                // minptime=10;useinbandfec=1" gains ";cbr=1", while a line already mentioning cbr
                // is left unchanged.
                if (sdpLines[i].contains(paramName)) {
                    getLogger().info("already exist, skip update:" + paramName);
                } else {
                    sdpLines[i] += ";" + extraBitrateParam;
                    newSdpLine = sdpLines[i];
                    newSdpLineExisted = true;
                    getLogger().info("Update extra SDP line: " + newSdpLine);
                }
            }
        }
        StringBuilder newSdp = new StringBuilder();
        for (int i = 0; i < sdpLines.length; i++) {
            newSdp.append(sdpLines[i]).append("\r\n");
            // Append new line after matching rtpmap line.
            if (!fmtpFound && !newSdpLineExisted && i == rtppmapLineIdx) {
                newSdpLine = "a=fmtp:" + payloadType + " " + extraBitrateParam;
                getLogger().info("Add extra SDP line: " + newSdpLine);
                newSdp.append(newSdpLine).append("\r\n");
            }
        }
        return newSdp.toString();
    }

    private ILogger getLogger() {
        // The logger is fetched from the factory on each call rather than stored in a field.
        return LoggerFactory.getLogger();
    }
}
