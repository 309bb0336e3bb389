/*
 * Defines the string key-value settings store from which PeerConnectionParametersBeanBuilder reads
 * call parameters, with typed getters layered over string values. getStorageVersion tells a reader
 * which key set to use. With the default legacy version, the builder reads the deprecated keys
 * declared here. With the extended version, it reads org.appspot.apprtc-prefixed keys instead.
 */
package com.renbenix.obtenix.qmsdk.apprtc;

import com.renbenix.obtenix.platform.rtc.call.ICallSettingManager;
import com.renbenix.obtenix.qmsdk.apprtc.wrapper.SettingCallItemWrapper;

public interface IPeerConnectionParametersStorage extends SettingCallItemWrapper, ICallSettingManager {

    String KEY_LEVEL_CONTROL = "LEVEL_CONTROL";
    String KEY_CPU_OVERUSE_DETECTION = "com.renbenix.CPU_OVERUSE_DETECTION";
    String KEY_AUDIO_SOURCE = "com.renbenix.webrtc.AUDIO_RESOURCE";
    String KEY_FORCE_HARDWARE_EXTRA_H264 = "com.renbenix.webrtc.FORCE_HW_EXTRA_H264";
    String KEY_FORCE_SOFTWARE_EXTRA_H264 = "com.renbenix.webrtc.FORCE_SOFT_EXTA_H264";
    String KEY_FORCE_SOFTWARE_WEBRTC_CODEC = "com.renbenix.webrtc.FORCE_SOFTWARE_WEBRTC_CODEC";

    /**
     * 设置项改变时,是否强制连接TURN服务器
     */
    String KEY_FORCE_RELAY = "qzzf";

    String getParameter(String key);

    String getParameter(String key, String dValue);

    void setParameter(String key, String value);

    /**
     * Values are stored as strings and converted by these accessors. The builder unboxes several
     * results into primitives, so a null return for a missing key makes it throw
     * NullPointerException.
     */
    Boolean getStringParameterAsBoolean(String key);

    Boolean getStringParameterAsBoolean(String key, String dValue);

    Integer getStringParameterAsInteger(String key);

    Integer getStringParameterAsInteger(String key, String dValue);

    /**
     * String codes stored under KEY_AUDIO_QUALITY. The numeric levels rise from low to extra high,
     * and "auto" is the one non-numeric choice.
     */
    String VALUE_AUDIO_QUALITY_LOW = "0";
    String VALUE_AUDIO_QUALITY_MID = "1";
    String VALUE_AUDIO_QUALITY_HIGH = "2";
    String VALUE_AUDIO_QUALITY_EXTRA_HIGH = "3";
    String VALUE_AUDIO_QUALITY_AUTO = "auto";

    /**
     * 声音质量
     */
    String KEY_AUDIO_QUALITY = "AUDIO_QUALITY";


    //视频编码格式
    @Deprecated
    String KEY_VIDEO_CODEC = "CODED_FORMAT";
    @Deprecated
    String KEY_AUDIO_CODEC = "ACOUSTIC_CODE";

    @Deprecated
    String KEY_HARDWARE_ACCELERATION = "HARDWARE_ACCELERATION";
    @Deprecated
    String KEY_VIDEO_FPS = "VIDEO_FPS";
    @Deprecated
    String KEY_VIDEO_BITRATE = "VIDEO_BITRATE";
    @Deprecated
    String KEY_AUDIO_BITRATE = "AUDIO_BITRATE";

    /**
     * android audio processing，NS，AGC，AEC等都会被影响
     */
    @Deprecated
    String KEY_AUDIO_NO_PROCESSING = "NOAUDIOPROCESSING";

    /**
     * 是否开启audio dump
     */
    @Deprecated
    String KEY_AEC_DUMP = "AECDUMP";

    /**
     * 启用OpenSLES音频框架
     */
    @Deprecated
    String KEY_OPENSLES = "OPENSLES";

    @Deprecated
    String KEY_BUILT_IN_AEC = "BUILT_IN_AEC";
    @Deprecated
    String KEY_BUILT_IN_AGC = "BUILT_IN_AGC";
    @Deprecated
    String KEY_BUILT_IN_NS = "BUILT_IN_NS";

    int STORAGE_VERSION_LEGACY = 0;
    @Deprecated
    int STORAGE_VERSION_EXTEND_APPRTC = 1;

    /**
     * Implementations that keep the legacy keys need not override this. Returning
     * STORAGE_VERSION_EXTEND_APPRTC switches the builder to the org.appspot.apprtc keys.
     */
    default int getStorageVersion() {
        return STORAGE_VERSION_LEGACY;
    }
}
