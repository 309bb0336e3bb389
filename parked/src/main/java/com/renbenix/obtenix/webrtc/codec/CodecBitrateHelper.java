/*
 * Stores the audio bitrate as a raw string and keeps a constant-bitrate flag inside a JSON object
 * held under a second config key. The CBR getter and setter parse that JSON on each call and
 * rewrite the whole string. Other fields in the same JSON object are carried through unchanged.
 * JSON errors are logged and swallowed, so callers never see an exception.
 */
package com.renbenix.obtenix.webrtc.codec;

import android.text.TextUtils;

import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.webrtc.WebrtcConfigXjbStorageImpl;

import org.json.JSONException;
import org.json.JSONObject;

public class CodecBitrateHelper {
    /**
     * Returns the stored string unparsed, possibly null; setAudioBitrate stores whatever string it
     * is given.
     */
    public String getAudioBitrate() {
        return WebrtcConfigXjbStorageImpl.getInstance().getParameter(Constant.KEY_AUDIO_BITRATE);
    }

    public void setAudioBitrate(String audioBitrate) {
        WebrtcConfigXjbStorageImpl.getInstance().setParameter(Constant.KEY_AUDIO_BITRATE, audioBitrate);
    }

    public boolean isAudioCbrEnabled() {
        String extraAudioBitrateParam = WebrtcConfigXjbStorageImpl.getInstance().getParameter(Constant.RTC_EXTRA_AUDIO_BITRATE_PARAM);
        // An empty or missing parameter means CBR is off, without trying to parse it.
        if (TextUtils.isEmpty(extraAudioBitrateParam)) {
            return false;
        }
        try {
            JSONObject jsonObject = new JSONObject(extraAudioBitrateParam);
            // optString yields an empty string when "cbr" is absent, so only an exact "1" counts
            // as enabled.
            return Constant.CBR_ENABLED.equals(jsonObject.optString(Constant.KEY_CBR_JSON));
        } catch (JSONException e) {
            Logger.error("ex:" + e.getMessage());
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Does a read-modify-write of the whole JSON string. For example, stored {"cbr":"1","x":5}
     * with enabled false becomes {"x":5}, and a lone {"cbr":"1"} becomes {}.
     */
    public void setAudioCbrEnabled(boolean enabled) {
        String extraAudioBitrateParam = WebrtcConfigXjbStorageImpl.getInstance().getParameter(Constant.RTC_EXTRA_AUDIO_BITRATE_PARAM);
        try {
            if (TextUtils.isEmpty(extraAudioBitrateParam)) {
                // Disabling when nothing is stored skips the write, so no empty object is created.
                if (!enabled) {
                    return;
                }
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(Constant.KEY_CBR_JSON, Constant.CBR_ENABLED);
                saveParam(jsonObject.toString());
            } else {
                JSONObject jsonObject = new JSONObject(extraAudioBitrateParam);
                if (!enabled) {
                    jsonObject.remove(Constant.KEY_CBR_JSON);
                } else {
                    jsonObject.put(Constant.KEY_CBR_JSON, Constant.CBR_ENABLED);
                }
                saveParam(jsonObject.toString());
            }
        } catch (JSONException e) {
            Logger.error("ex:" + e.getMessage());
            e.printStackTrace();
        }
    }

    private void saveParam(String param) {
        Logger.info("save audio param:" + param);
        WebrtcConfigXjbStorageImpl.getInstance().setParameter(Constant.RTC_EXTRA_AUDIO_BITRATE_PARAM, param);
    }

    private class Constant {
        private static final String KEY_AUDIO_BITRATE = "AUDIO_BITRATE";
        private static final String RTC_EXTRA_AUDIO_BITRATE_PARAM = "com.renbenix.webrtc.RTC_EXTRA_AUDIO_BITRATE_PARAM";
        private static final String KEY_CBR_JSON = "cbr";
        private static final String CBR_ENABLED = "1";
    }
}
