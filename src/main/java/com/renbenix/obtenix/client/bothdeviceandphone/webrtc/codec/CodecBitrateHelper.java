/*
 * Manages audio bitrate settings in the shared WebrtcConfigXjbStorageImpl store. The plain bitrate
 * is a string under "AUDIO_BITRATE". The constant-bitrate flag is the "cbr" field of a JSON object
 * stored under "com.renbenix.webrtc.RTC_EXTRA_AUDIO_BITRATE_PARAM". The CBR setter reads that
 * JSON, edits only "cbr" and writes the whole object back, so other fields in it survive.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.webrtc.codec;

import android.text.TextUtils;

import com.renbenix.obtenix.client.bothdeviceandphone.webrtc.WebrtcConfigXjbStorageImpl;
import com.renbenix.obtenix.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class CodecBitrateHelper {

    private static final String CBR_ENABLED = "1";

    public String getAudioBitrate() {
        return WebrtcConfigXjbStorageImpl.getInstance().getParameter("AUDIO_BITRATE");
    }

    public void setAudioBitrate(final String value) {
        WebrtcConfigXjbStorageImpl.getInstance().setParameter("AUDIO_BITRATE", value);
    }

    public boolean isAudioCbrEnabled() {
        final String param = WebrtcConfigXjbStorageImpl.getInstance().getParameter("com.renbenix.webrtc.RTC_EXTRA_AUDIO_BITRATE_PARAM");
        if(TextUtils.isEmpty(param)) {
            return false;
        }
        try {
            final JSONObject jsonObject = new JSONObject(param);
            final String cbrValue = jsonObject.optString("cbr");
            // CBR counts as enabled only when "cbr" reads as "1". A missing field gives
            // optString's empty string, and so false.
            return CBR_ENABLED.equals(cbrValue);
        } catch (JSONException e) {
            Logger.error("ex:" + e.getMessage());
            e.printStackTrace();
        }
        return false;
    }

    public void setAudioCbrEnabled(final boolean enabled) {
        final String audioBitrateParam = WebrtcConfigXjbStorageImpl.getInstance().getParameter("com.renbenix.webrtc.RTC_EXTRA_AUDIO_BITRATE_PARAM");
        try {
            // When JSON is already stored, other keys stay. For example, {"a":"x"} becomes an
            // object with "a":"x" and "cbr":"1" when enabled, and stays {"a":"x"} with "cbr"
            // removed when disabled.
            if(!TextUtils.isEmpty(audioBitrateParam)) {
                final JSONObject jsonObject = new JSONObject(audioBitrateParam);
                if(!enabled) {
                    jsonObject.remove("cbr");
                } else {
                    jsonObject.put("cbr", CBR_ENABLED);
                }
                saveParam(jsonObject.toString());
            } else if(enabled){
                final JSONObject jsonObject = new JSONObject();
                jsonObject.put("cbr", CBR_ENABLED);
                saveParam(jsonObject.toString());
            }
        } catch (JSONException e) {
            Logger.error("ex:" + e.getMessage());
            e.printStackTrace();
        }
    }

    private void saveParam(final String audioBitrateParam) {
        Logger.info("save audio param:" + audioBitrateParam);
        WebrtcConfigXjbStorageImpl.getInstance().setParameter("com.renbenix.webrtc.RTC_EXTRA_AUDIO_BITRATE_PARAM", audioBitrateParam);
    }
}
