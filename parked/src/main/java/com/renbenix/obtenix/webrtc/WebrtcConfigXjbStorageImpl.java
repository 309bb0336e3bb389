/*
 * Stores WebRTC configuration as string key/value pairs in SDK preferences, behind the
 * IWebrtcConfigXjbStorage interface, through a lazily created singleton. A static table of
 * defaults backs lookups that supply no default of their own, and callers can add to that table at
 * run time. Typed getters parse the stored string as Boolean or Integer. The one-argument forms
 * catch errors and return null, while the forms taking an external default let parsing exceptions
 * reach the caller. The constructor writes a few keys into preferences on first use.
 */
package com.renbenix.obtenix.webrtc;

import android.text.TextUtils;

import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.qmsdk.common.util.SdkPreferenceUtil;
import com.renbenix.obtenix.qmsdk.webrtc.config.IWebrtcConfigXjbStorage;

import java.util.HashMap;
import java.util.Map;

public class WebrtcConfigXjbStorageImpl implements IWebrtcConfigXjbStorage {
    private static volatile WebrtcConfigXjbStorageImpl instance;

    public final static String FIELD_TRIAL_DEFAULT = "WebRTC-Video-BalancedDegradation/Enabled/";
    public final static String FIELD_TRIAL_DEFAULT_FOR_PHONE = "";

    public final static String FIELD_TRIAL_BALANCE_DEGRADATION = "WebRTC-Video-BalancedDegradation/Enabled/";

    /**
     * Runs once per process, on the first getInstance call, and writes to preferences each time,
     * so these settings are reapplied on every start.
     */
    private WebrtcConfigXjbStorageImpl() {
        setParameter("com.renbenix.webrtc.RTC_MIGRATE_NEW_STATS_REPORT","true");
        // 设置部分信令服务器配置项 bundlePolicy 为 maxbundle
        setParameter("BundlePolicy", "1");

        // getParameter 会访问 DEFAULTS 表,导致以后修改 default 不生效
        setParameter("ACOUSTIC_CODE", null);
        setParameter("AUDIO_QUALITY", null);
        setParameter("AUDIO_BITRATE", null);
        setParameter("CODED_FORMAT", null);
    }

    /**
     * Double-checked locking: the volatile field plus the second null check inside the lock ensure
     * that concurrent first calls build only one instance.
     */
    public static WebrtcConfigXjbStorageImpl getInstance() {
        if (instance == null) {
            synchronized (WebrtcConfigXjbStorageImpl.class) {
                if (instance == null) {
                    instance = new WebrtcConfigXjbStorageImpl();
                }
            }
        }

        return instance;
    }

    /**
     * Consulted only by getParameter(key) and the external-default wrapper, because
     * getParameter(key, defaultValue) ignores it. An entry applies only while preferences hold no
     * value for its key.
     */
    private static Map<String, String> DEFAULT_VALUE_MAP = new HashMap<String, String>() {
        {
            put("com.renbenix.CPU_OVERUSE_DETECTION", "true");

            put("AUDIO_QUALITY", "3");
            put("ACOUSTIC_CODE", "0");
            put("CODED_FORMAT", "1");
            put("VIDEO_FPS", "10");
            put("VIDEO_BITRATE", "0");
            put("AUDIO_BITRATE", "48");
            put("NOAUDIOPROCESSING","false");
            put("AECDUMP","false");
            put("OPENSLES","false");
            put("BUILT_IN_AEC","false");
            put("BUILT_IN_AGC","false");
            put("BUILT_IN_NS","false");
            put("LEVEL_CONTROL", "true");
            put("org.appspot.apprtc.ENABLE_RTCEVENTLOG", "false");
            put("com.renbenix.webrtc.AUDIO_RESOURCE", "-1");

            //强制使用软件编码器方式启动
            put("com.renbenix.webrtc.FORCE_SOFTWARE_WEBRTC_CODEC", "false");
            // 平板强制使用 extra h264 编码器
            put("com.renbenix.webrtc.FORCE_HW_EXTRA_H264", "false");
            // 强制使用软件解码器方式启动
            put("com.renbenix.webrtc.FORCE_SOFT_EXTA_H264", "false");

            put("com.renbenix.webrtc.RTC_PREFER_VIDEO_CODEC",
                    "VP9");

            // This default field-trial string is the same value as
            // FIELD_TRIAL_BALANCE_DEGRADATION.
            put("com.renbenix.webrtc.RTC_EXTRA_FIELD_TRIALS_PARAM",
                    FIELD_TRIAL_DEFAULT);

            put("com.renbenix.webrtc.RTC_EXTRA_GOOGLE_BITRATE_PARAM",
                    "{\"minValue\": 800}");
            put("com.renbenix.webrtc.RTC_EXTRA_AUDIO_BITRATE_PARAM",
                    "{\"cbr\": 1}");

            put("com.renbenix.webrtc.RTC_CONFIG_GATHERING_POLICY", "false");
        }
    };

    /**
     * Changes the fallback for all later lookups of this key in the process, but does not touch a
     * value already stored in preferences.
     */
    public void setDefaultValueMapDynamic(String key, String value){
        DEFAULT_VALUE_MAP.put(key, value);
    }

    @Override
    public int getStorageVersion() {
        // Always 0.
        return 0;
    }

    @Override
    public String getParameter(String key, String defaultValue) {
        return SdkPreferenceUtil.getInstance().getString(key, defaultValue);
    }

    @Override
    public String getParameter(String key) {
        // A stored value wins; otherwise the table entry is used, or null for a key the table
        // lacks.
        return getParameter(key, DEFAULT_VALUE_MAP.get(key));
    }

    @Override
    public void setParameter(String key, String value) {
        SdkPreferenceUtil.getInstance().setString(key, value);
    }

    private String getParameterWithExternalDefaultValueWrapper(String key, String externalDefaultValue) {
        String defaultValue = DEFAULT_VALUE_MAP.get(key);
        // The table default takes precedence, and the external one is used only when the table has
        // no non-empty entry: for "VIDEO_FPS" with external "30" the fallback is "10", while for a
        // key missing from the table it is "30".
        if (TextUtils.isEmpty(defaultValue)) {
            defaultValue = externalDefaultValue;
        }

        return getParameter(key, defaultValue);
    }

    @Override
    public Boolean getStringParameterAsBoolean(String key, String externalDefaultValue) {
        String value = getParameterWithExternalDefaultValueWrapper(key, externalDefaultValue);
        // Boolean.valueOf gives true only for "true" in any letter case; null or any other text
        // gives false, so bad text does not throw here.
        return Boolean.valueOf(value);
    }

    @Override
    public Boolean getStringParameterAsBoolean(String key) {
        try {
            String value = getParameter(key);
            // An unset key with no table entry reads as null and gives false.
            return Boolean.valueOf(value);

        } catch (Exception e) {
            Logger.error("getStringParameterAsBoolean ex:"+e.getMessage()+";"+key);
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public Integer getStringParameterAsInteger(String key, String externalDefaultValue) {
        String value = getParameterWithExternalDefaultValueWrapper(key, externalDefaultValue);
        // Not guarded: a null or non-numeric value throws NumberFormatException to the caller.
        return Integer.valueOf(value);
    }

    @Override
    public Integer getStringParameterAsInteger(String key) {
        try {
            String value = getParameter(key);
            // Example: with "AUDIO_BITRATE" unset, the table default "48" is read and 48 returned;
            // a stored "abc" is caught below and gives null.
            return Integer.valueOf(value);

        } catch (Exception e) {
            Logger.error("getStringParameterAsInteger ex:"+e.getMessage()+";"+key);
            e.printStackTrace();
            return null;
        }
    }
}
