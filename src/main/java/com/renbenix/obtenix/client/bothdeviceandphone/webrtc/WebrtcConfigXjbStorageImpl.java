/*
 * Resolves WebRTC configuration strings by key, with SdkPreferenceUtil preferences as the
 * persistent store. A lookup first checks an in-memory runtime override map guarded by its own
 * lock, then the stored preference. Failing both, it returns a default taken from a built-in
 * default map or supplied by the caller. Typed getters parse the resolved string as Boolean or
 * Integer. The singleton constructor writes fixed values for some keys and null for others when
 * the instance is first created in a process.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.webrtc;

import android.text.TextUtils;

import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.qmsdk.common.util.SdkPreferenceUtil;
import com.renbenix.obtenix.qmsdk.webrtc.config.IWebrtcConfigXjbStorage;

import java.util.HashMap;
import java.util.Map;

public class WebrtcConfigXjbStorageImpl implements IWebrtcConfigXjbStorage {

    public static final String FIELD_TRIAL_BALANCE_DEGRADATION = "WebRTC-Video-BalancedDegradation/Enabled/";
    public static final String FIELD_TRIAL_DEFAULT_FOR_PHONE = "";
    /**
     * The default for RTC_EXTRA_FIELD_TRIALS_PARAM in the default map is this balanced-degradation
     * trial string.
     */
    public static final String FIELD_TRIAL_DEFAULT = FIELD_TRIAL_BALANCE_DEGRADATION;
    /**
     * A JSON string used as the default for RTC_EXTRA_GOOGLE_BITRATE_PARAM.
     */
    public static final String DEFAULT_VIDEO_GOOGLE_BITRATE_PARAM = "{\"minValue\": 800}";

    /**
     * volatile so that the double-checked read in getInstance sees a fully constructed object.
     */
    private static volatile WebrtcConfigXjbStorageImpl instance;
    /**
     * Defaults used by getParameter(key) when there is no override and no stored preference. All
     * values are strings that the typed getters parse, so "48000" becomes 48000. An anonymous
     * HashMap subclass fills it in an instance initializer, and setDefaultValueMapDynamic can
     * change it later.
     */
    private static Map<String, String> DEFAULT_VALUE_MAP = new HashMap<String, String>() {
        {
            put("com.renbenix.webrtc.RTC_VIDEO_ENCODER_DECODER_FACTORY", "1");
            put("com.renbenix.CPU_OVERUSE_DETECTION", "true");
            put("com.renbenix.webrtc.RTC_ADM_SAMPLE_HZ_IN", "48000");
            put("com.renbenix.webrtc.RTC_ADM_SAMPLE_HZ_OUT", "48000");
            put("com.renbenix.webrtc.RTC_ADM_LOW_LATENCY", "false");

            put("com.renbenix.webrtc.RTC_ADM_EXTRA_VALUE", "0");
            put("com.renbenix.webrtc.RTC_M144_AUDIO_PROFILE", "0");
            put("com.renbenix.webrtc.CAMERA_BRIGHTNESS_CURVE", "false");
            put("com.renbenix.webrtc.CAMERA_BRIGHTNESS_CURVE_FOR_NIGHT_VISION", "L-adaptive");
            put("com.renbenix.webrtc.CAMERA_VIDEO_STABILIZATION", "false");

            put("ACOUSTIC_CODE", "0");


            put("CODED_FORMAT", "1");
            put("VIDEO_FPS", "20");
            put("VIDEO_BITRATE", "2500");

            put("AUDIO_BITRATE", "48");
            put("NOAUDIOPROCESSING", "false");
            put("AECDUMP", "false");
            put("OPENSLES", "false");
            put("BUILT_IN_AEC", "false");
            put("BUILT_IN_AGC", "false");
            put("BUILT_IN_NS", "false");
            put("LEVEL_CONTROL", "true");
            put("org.appspot.apprtc.ENABLE_RTCEVENTLOG", "false");

            put("com.renbenix.webrtc.AUDIO_RESOURCE", "-1"); // Audio resource
            put("com.renbenix.webrtc.RTC_PREFER_VIDEO_CODEC", "VP9");
            put("com.renbenix.webrtc.RTC_EXTRA_FIELD_TRIALS_PARAM", WebrtcConfigXjbStorageImpl.FIELD_TRIAL_DEFAULT);

            put("com.renbenix.webrtc.RTC_EXTRA_GOOGLE_BITRATE_PARAM", DEFAULT_VIDEO_GOOGLE_BITRATE_PARAM);
            put("com.renbenix.webrtc.RTC_VIDEO_SENDER_MIN_BITRATE_KBPS", "0");
            put("com.renbenix.webrtc.RTC_VIDEO_DEGRADATION_PREFERENCE", "");

            put("com.renbenix.webrtc.RTC_EXTRA_AUDIO_BITRATE_PARAM", "{\"cbr\": 1}");
            put("com.renbenix.webrtc.RTC_CONFIG_GATHERING_POLICY", "true");

        }
    };

    /**
     * The single lock for every read and write of RUNTIME_OVERRIDE_MAP.
     */
    private static final Object RUNTIME_OVERRIDE_LOCK = new Object();
    /**
     * Overrides live only in memory for the process and are never written to preferences. Null
     * values are never stored, because a null value removes the key.
     */
    private static final Map<String, String> RUNTIME_OVERRIDE_MAP = new HashMap<>();

    /**
     * Runs once per process, when the singleton is first built. It writes fixed values for two
     * keys and null for five others, including ACOUSTIC_CODE and AUDIO_QUALITY.
     */
    private WebrtcConfigXjbStorageImpl() {
        setParameter("com.renbenix.webrtc.RTC_MIGRATE_NEW_STATS_REPORT", "true");
        setParameter("BundlePolicy", "1");
        //重置声学码
        setParameter("ACOUSTIC_CODE", null);
        setParameter("AUDIO_QUALITY", null);
        setParameter("AUDIO_BITRATE", null);
        setParameter("CODED_FORMAT", null);
        setParameter("com.renbenix.webrtc.FORCE_SOFTWARE_WEBRTC_CODEC", null);
    }

    public static WebrtcConfigXjbStorageImpl getInstance() {
        if (instance == null) {
            synchronized (WebrtcConfigXjbStorageImpl.class) {
                // The second check inside the lock stops two threads from both constructing, which
                // would also repeat the constructor's preference writes.
                if (instance == null) {
                    instance = new WebrtcConfigXjbStorageImpl();
                }
            }
        }
        return instance;
    }

    /**
     * Changes the shared static default for every later getParameter(key) call and every typed
     * getter that reads this key.
     */
    public void setDefaultValueMapDynamic(String key, String value) {
        DEFAULT_VALUE_MAP.put(key, value);
    }

    /**
     * An empty key is ignored, and a null value removes any existing override for the key.
     */
    public static void setRuntimeOverrideParameter(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        synchronized (RUNTIME_OVERRIDE_LOCK) {
            if (value == null) {
                RUNTIME_OVERRIDE_MAP.remove(key);
            } else {
                RUNTIME_OVERRIDE_MAP.put(key, value);
            }
        }
    }

    /**
     * The whole batch is applied under one lock, and readers take the same lock, so a reader sees
     * either none or all of the batch. Entries with empty keys are skipped.
     */
    public static void setRuntimeOverrideParameters(Map<String, String> parameters) {
        if (parameters == null || parameters.isEmpty()) {
            return;
        }
        synchronized (RUNTIME_OVERRIDE_LOCK) {
            for (Map.Entry<String, String> entry : parameters.entrySet()) {
                String key = entry.getKey();
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                String value = entry.getValue();
                if (value == null) {
                    RUNTIME_OVERRIDE_MAP.remove(key);
                } else {
                    RUNTIME_OVERRIDE_MAP.put(key, value);
                }
            }
        }
    }

    public static void clearRuntimeOverrideParameter(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        synchronized (RUNTIME_OVERRIDE_LOCK) {
            RUNTIME_OVERRIDE_MAP.remove(key);
        }
    }

    /**
     * Null or empty keys inside the varargs are skipped, and a null array does nothing.
     */
    public static void clearRuntimeOverrideParameters(String... keys) {
        if (keys == null || keys.length == 0) {
            return;
        }
        synchronized (RUNTIME_OVERRIDE_LOCK) {
            for (String key : keys) {
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                RUNTIME_OVERRIDE_MAP.remove(key);
            }
        }
    }

    public static String getRuntimeOverrideParameter(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        synchronized (RUNTIME_OVERRIDE_LOCK) {
            return RUNTIME_OVERRIDE_MAP.get(key);
        }
    }

    /**
     * Because null values are never stored, this is true exactly when getRuntimeOverrideParameter
     * returns non-null.
     */
    public static boolean hasRuntimeOverrideParameter(String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        synchronized (RUNTIME_OVERRIDE_LOCK) {
            return RUNTIME_OVERRIDE_MAP.containsKey(key);
        }
    }

    @Override
    public String getParameter(String key, String defaultValue) {
        String runtimeOverrideValue = getRuntimeOverrideParameter(key);
        if (runtimeOverrideValue != null) {
            Logger.info("webrtc runtime override hit: key=" + key + ", value=" + runtimeOverrideValue);
            return runtimeOverrideValue;
        }
        return SdkPreferenceUtil.getInstance().getString(key, defaultValue);
    }

    @Override
    public String getParameter(String key) {
        // Keys absent from DEFAULT_VALUE_MAP get a null default, so they resolve to null when
        // nothing is stored.
        return getParameter(key, DEFAULT_VALUE_MAP.get(key));
    }

    @Override
    public void setParameter(String key, String value) {
        SdkPreferenceUtil.getInstance().setString(key, value);
    }

    /**
     * The internal default wins unless it is null or empty. AUDIO_BITRATE has "48", so a caller
     * default of "32" is ignored. RTC_VIDEO_DEGRADATION_PREFERENCE has "", so the caller's default
     * is used.
     */
    private String getParameterWithExternalDefaultValueWrapper(String key, String defaultValueOfExternal) {
        String defaultValueOfInternal = DEFAULT_VALUE_MAP.get(key);
        final String defaultValueToUse = !TextUtils.isEmpty(defaultValueOfInternal) ? defaultValueOfInternal : defaultValueOfExternal;
        return getParameter(key, defaultValueToUse);
    }
    @Override
    public Boolean getStringParameterAsBoolean(String key, String defaultValue) {
        String value = getParameterWithExternalDefaultValueWrapper(key, defaultValue);
        return Boolean.valueOf(value);
    }

    @Override
    public Boolean getStringParameterAsBoolean(String key) {
        try {
            return Boolean.valueOf(getParameter(key));
        } catch (Exception e) {
            Logger.error("getStringParameterAsBoolean ex:" + e.getMessage() + ";" + key);
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public Integer getStringParameterAsInteger(String key, String defaultValue) {
        String value = getParameterWithExternalDefaultValueWrapper(key, defaultValue);
        return Integer.valueOf(value);
    }

    @Override
    public Integer getStringParameterAsInteger(String key) {
        try {
            return Integer.valueOf(getParameter(key));
        } catch (Exception e) {
            Logger.error("getStringParameterAsInteger ex:" + e.getMessage() + ";" + key);
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public int getStorageVersion() {
        return 0;
    }
}
