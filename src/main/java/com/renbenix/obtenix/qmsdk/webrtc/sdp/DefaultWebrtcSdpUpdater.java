/*
 * Rewrites an SDP string with bitrate settings read from the IWebrtcConfigXjbStorage in
 * AppRTCContext. updateSdp applies up to three edits in order: video min/max/start bitrates from a
 * JSON parameter, an Opus bitrate from a JSON parameter, and a legacy integer audio bitrate
 * wrapped into the same JSON shape, each edit working on the previous result. SdpOperation does
 * the actual SDP text changes, while this class parses the JSON and picks the codec lists. JSON
 * errors are logged and leave the SDP from that step unchanged.
 */
package com.renbenix.obtenix.qmsdk.webrtc.sdp;

import android.text.TextUtils;

import com.renbenix.obtenix.kmp.client.common.log.ILogger;
import com.renbenix.obtenix.qmsdk.apprtc.AppRTCContext;
import com.renbenix.obtenix.qmsdk.webrtc.config.IWebrtcConfigXjbStorage;
import com.obtenix.qmsdk.SdkContext;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DefaultWebrtcSdpUpdater implements IWebrtcSdpUpdater {

    private ILogger getLogger() {
        return SdkContext.getLogger();
    }

    @Override
    public String updateSdp(String sdp) {

        getLogger().info("updateSdp");

        // Each step reassigns updatedSdp, so a skipped or failed step passes the previous text on;
        // with no settings the input is returned as is.
        String updatedSdp = sdp;

        IWebrtcConfigXjbStorage webrtcConfigXjbStorage = AppRTCContext.getWebrtcConfigXjbStorage();

        String ebitParam = webrtcConfigXjbStorage.getParameter("com.renbenix.webrtc.RTC_EXTRA_GOOGLE_BITRATE_PARAM");
        // An empty or missing parameter skips the video edit entirely.
        if (!TextUtils.isEmpty(ebitParam)) {
            getLogger().info("extra google param:" + ebitParam);
            updatedSdp = addExtraBitrateParamForVideoCodec(updatedSdp, ebitParam);
        }

        // audio bitrate
        String audioParam = webrtcConfigXjbStorage.getParameter("com.renbenix.webrtc.RTC_EXTRA_AUDIO_BITRATE_PARAM");
        if (!TextUtils.isEmpty(audioParam)) {
            getLogger().info("extra audio param:" + audioParam);
            updatedSdp = addExtraBitrateParamForAudioCodec(updatedSdp, audioParam);
        }

        // audio bitrate for legacy
        Integer legancyAudioBitrate = null;
        // Storage version 1 keeps this value under the prefixed key; every other version uses the
        // bare key.
        if (1 == webrtcConfigXjbStorage.getStorageVersion()) {
            legancyAudioBitrate = webrtcConfigXjbStorage.getStringParameterAsInteger("org.appspot.apprtc.AUDIO_BITRATE");
        } else {
            legancyAudioBitrate = webrtcConfigXjbStorage.getStringParameterAsInteger("AUDIO_BITRATE");
        }
        // Zero or negative values are ignored. This edit runs after the configured audio
        // parameter, so both apply, the legacy one last.
        if (legancyAudioBitrate != null && legancyAudioBitrate > 0) {
            getLogger().info("legacy audio bitrate:" + legancyAudioBitrate);
            // build new Json
            String legacyJson = "{\"avgmaxbirate\": " + legancyAudioBitrate + "}";
            updatedSdp = addExtraBitrateParamForAudioCodec(updatedSdp, legacyJson);
        }

        return updatedSdp;
    }

    private String addExtraBitrateParamForVideoCodec(String sdp, String jsonString) {

        try {
            // If the JSON is malformed the constructor throws before sdp is reassigned, so the
            // caller gets back the SDP it passed in.
            JSONObject json = new JSONObject(jsonString);
            // optInt yields 0 for a missing or non-numeric key, so absent fields reach
            // SdpOperation as 0.
            int minValue = json.optInt("minValue");
            int maxValue = json.optInt("maxValue");
            int startValue = json.optInt("startValue");

            // The same three bitrates are passed for all four video codecs in one call.
            List<String> videoCodecList = Arrays.asList("VP9", "VP8", "AV1", "H264");
            SdpOperation sdpOperation = new SdpOperation();
            sdp = sdpOperation.setVideoMinMaxStartBitrate(videoCodecList, sdp, minValue, maxValue, startValue);

        } catch (JSONException e) {
            e.printStackTrace();
            getLogger().error("appendExtraGoogleBitrateParam json ex:" + e.getMessage());
        }
        return sdp;
    }

    private String addExtraBitrateParamForAudioCodec(String sdp, String jsonString) {

        try {
            JSONObject json = new JSONObject(jsonString);
            String cbr = json.optString("cbr");
            int avgMaxBits = json.optInt("avgmaxbirate");

            // optJSONArray returns null when anyarray is absent or not an array, and that null is
            // passed on as is.
            JSONArray anyArray = json.optJSONArray("anyarray");

            // Only the Opus codec receives the audio settings.
            List<String> audioCodecList = Arrays.asList("opus");
            SdpOperation sdpOperation = new SdpOperation();
            sdp = sdpOperation.setAudioStartBitrate(audioCodecList, sdp, cbr, avgMaxBits, anyArray);

        } catch (JSONException e) {
            e.printStackTrace();
            getLogger().error("addExtraBitrateParamForAudioCodec json ex:" + e.getMessage());
        }
        return sdp;
    }

    //////////////////////////////////////////////////////////////////////////////////

    private int findMediaDescriptionLine(boolean isAudio, String[] sdpLines) {
        // The trailing space limits the match to the exact media type, so a line such as
        // "m=videox" is not taken.
        String mediaDescription = isAudio ? "m=audio " : "m=video ";
        for (int i = 0; i < sdpLines.length; i++) {
            if (sdpLines[i].startsWith(mediaDescription)) {
                return i;
            }
        }
        // -1 means no line of the requested kind was found.
        return -1;
    }

    /**
     * Example: the items a and b with delimiter CRLF and delimiterAtEnd true give "a", CRLF, "b",
     * CRLF; an empty iterable gives an empty string even when delimiterAtEnd is true.
     */
    private static String joinString(Iterable<? extends CharSequence> s, String delimiter, boolean delimiterAtEnd) {
        Iterator<? extends CharSequence> iter = s.iterator();
        if (!iter.hasNext()) {
            return "";
        }
        StringBuilder buffer = new StringBuilder(iter.next());
        while (iter.hasNext()) {
            buffer.append(delimiter).append(iter.next());
        }
        if (delimiterAtEnd) {
            buffer.append(delimiter);
        }
        return buffer.toString();
    }

}
