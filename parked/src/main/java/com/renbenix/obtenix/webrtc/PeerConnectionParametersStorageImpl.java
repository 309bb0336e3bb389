/*
 * Keeps WebRTC-related settings as strings in the SDK preference store and exposes them through
 * one lazily created, process-wide instance. A read without an explicit default falls back to the
 * built-in defaults table at the bottom, so a key that was never written yields its table value.
 * The typed getters parse the stored string, but only the single-argument overloads catch
 * failures, logging them and returning null.
 */
package com.renbenix.obtenix.webrtc;

import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.qmsdk.common.util.SdkPreferenceUtil;
import com.obtenix.qmsdk.apprtc.IPeerConnectionParametersStorage;
import com.obtenix.qmsdk.apprtc.PeerConnectionParameters;

import java.util.HashMap;
import java.util.Map;

/**
* Peer connection parameters storage implementation class. Manage all webrtc related parameters.
*/
public class PeerConnectionParametersStorageImpl implements IPeerConnectionParametersStorage {

    /**
     * The field is volatile so that a thread that sees a non-null reference also sees a fully
     * constructed object under double-checked locking.
     */
    private static volatile PeerConnectionParametersStorageImpl instance;

    private PeerConnectionParametersStorageImpl() {
    }

    public static PeerConnectionParametersStorageImpl getInstance() {
        if (instance == null) {
            synchronized (PeerConnectionParametersStorageImpl.class) {
                // This second check inside the lock stops two threads that both passed the first
                // check from each creating an instance.
                if (instance == null) {
                    instance = new PeerConnectionParametersStorageImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public String getParameter(String key, String defaultValue) {
        return SdkPreferenceUtil.getInstance().getString(key, defaultValue);
    }

    @Override
    public String getParameter(String key) {
        // The default comes from the table below, so a key missing from the table passes a null
        // default.
        return getParameter(key, DEFAULT_VALUE_MAP.get(key));
    }

    @Override
    public void setParameter(String key, String value) {
        SdkPreferenceUtil.getInstance().setString(key, value);
    }

    @Override
    public Boolean getStringParameterAsBoolean(String key, String defaultValue) {
        // Boolean.valueOf yields true only for "true" in any letter case and false for anything
        // else, null included.
        return Boolean.valueOf(getParameter(key, defaultValue));
    }

    @Override
    public Boolean getStringParameterAsBoolean(String key) {
        try {
            return Boolean.valueOf(getParameter(key));
        } catch (Exception e) {
            Logger.error("getStringParameterAsBoolean ex:" + e.getMessage()+";" + key);
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public Integer getStringParameterAsInteger(String key, String defaultValue) {
        // Integer.valueOf turns "3" into 3, but a null or non-numeric string throws
        // NumberFormatException, which this overload lets propagate.
        return Integer.valueOf(getParameter(key, defaultValue));
    }

    @Override
    public Integer getStringParameterAsInteger(String key) {
        try {
            // A stored "abc", or a null from a key with no stored value and no table default,
            // makes Integer.valueOf throw, so the caller gets null and a log line instead.
            return Integer.valueOf(getParameter(key));
        } catch (Exception e) {
            Logger.error("getStringParameterAsInteger ex:" + e.getMessage()+";" + key);
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Default values map.
     */
    private static Map<String, String> DEFAULT_VALUE_MAP = new HashMap<String, String>() {
        {
            put("com.renbenix.CPU_OVERUSE_DETECTION", "false");
            put("AUDIO_QUALITY", "2");
            put("VIDEO_FPS", "3");
            put("VIDEO_BITRATE", "0");
            put("AUDIO_BITRATE", "0");
            put("NOAUDIOPROCESSING", "false");
            put("AECDUMP", "false");
            put("OPENSLES", "false");
            put("BUILT_IN_AEC", "false");
            put("BUILT_IN_AGC", "false");
            put("BUILT_IN_NS", "false");
            put("LEVEL_CONTROL", "true");

            put("com.renbenix.webrtc.AUDIO_RESOURCE", "-1");

            put("com.renbenix.webrtc.FORCE_SOFTWARE_WEBRTC_CODEC", PeerConnectionParameters.FALSE_STR);
            put("com.renbenix.webrtc.FORCE_HW_EXTRA_H264", PeerConnectionParameters.FALSE_STR);
            put("com.renbenix.webrtc.FORCE_SOFT_EXTA_H264", PeerConnectionParameters.FALSE_STR);
        }
    };
}
