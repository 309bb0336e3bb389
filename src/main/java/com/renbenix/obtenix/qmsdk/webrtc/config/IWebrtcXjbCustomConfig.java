/*
 * Gathers the string keys under which WebRTC, camera, audio, ADM and call settings are stored,
 * plus the field names and allowed values used inside some of them. IWebrtcConfigXjbStorage
 * extends this interface, so its implementers and callers inherit every constant. The interface
 * has no methods, only constants. The two BIT_KEY ints are masks for the value of
 * KEY_RTC_VIDEO_ENCODER_DECODER_FACTORY. For example, value 3 gives 3 & 1 = 1, which forces
 * software coding, and 3 & 2 = 2, which enables the QM extension; value 2 enables only the
 * extension. The strings themselves are the lookup keys, so renaming a constant is harmless, but
 * changing its text stops it from matching values stored under the old text.
 */
package com.renbenix.obtenix.qmsdk.webrtc.config;

/**
 * IWebrtcXjbCustomConfig
 * @see IWebrtcConfigXjbStorage
 *
 */
public interface IWebrtcXjbCustomConfig {

    // 视频编解码器强制使用软解码
    int BIT_KEY_RTC_VIDEO_ENCODER_DECODER_FACTORY_FORCE_SOFT = 1;
    // 视频编解码器启用QM扩展
    int BIT_KEY_RTC_VIDEO_ENCODER_DECODER_FACTORY_QM_EXTEND = 2;

    /**
     * This key and camera_metering_center lack the com.renbenix.webrtc. prefix the other keys
     * carry. The string itself is the key, so keep both exactly as written.
     */
    String KEY_CAMERA_EXPOSURE_COMPENSATION = "camera_exposure_compensation";
    String KEY_CAMERA_FACE_DETECTION = "com.renbenix.webrtc.CAMERA_FACE_DETECTION";
    String KEY_CAMERA_METERING_CENTER = "camera_metering_center";
    String KEY_CAMERA_MIRROR_X = "com.renbenix.webrtc.CAMERA_MIRROR_X";
    String KEY_CAMERA_PREVIEW_FPS_RANGE = "com.renbenix.webrtc.CAMERA_PREVIEW_FPS_RANGE";
    String KEY_CAMERA_VIDEO_STABILIZATION = "com.renbenix.webrtc.CAMERA_VIDEO_STABILIZATION";
    // 摄像头亮度曲线
    String KEY_CAMERA_BRIGHTNESS_CURVE = "com.renbenix.webrtc.CAMERA_BRIGHTNESS_CURVE";
    // 夜视模式下的摄像头亮度曲线
    String KEY_CAMERA_BRIGHTNESS_CURVE_FOR_NIGHT_VISION = "com.renbenix.webrtc.CAMERA_BRIGHTNESS_CURVE_FOR_NIGHT_VISION";
    String KEY_RTC_AUDIO_SPEAKER_PHONE_PARAM = "com.renbenix.webrtc.RTC_AUDIO_SPEAKER_PHONE_PARAM";


    // 强制设置视频编码器解码器（VideoEncoderFactory/VideoDecoderFactory）所支持的能力，按位取值：
    // value & 0x01 : 表示强制使用软解码
    // value & 0x02 : 表示硬编解码使用QM扩展实现
    String KEY_RTC_VIDEO_ENCODER_DECODER_FACTORY = "com.renbenix.webrtc.RTC_VIDEO_ENCODER_DECODER_FACTORY";


    /**
     * field trials 额外参数
     */
    String KEY_RTC_EXTRA_FIELD_TRIALS_PARAM = "com.renbenix.webrtc.RTC_EXTRA_FIELD_TRIALS_PARAM";

    /**
     * google bitrate {min,max,start} 字段集合
     */
    String KEY_RTC_EXTRA_GOOGLE_BITRATE_PARAM = "com.renbenix.webrtc.RTC_EXTRA_GOOGLE_BITRATE_PARAM";
    /**
     * The anyarray, keypair and keyword field names are the same strings as the audio bitrate ones
     * below. maxValue, minValue and startValue name the three min, max and start fields listed for
     * this key.
     */
    String PARAM_KEY_RTC_EXTRA_GOOGLE_BITRATE_ANYARRAY = "anyarray";
    String PARAM_KEY_RTC_EXTRA_GOOGLE_BITRATE_ANY_KEYPAIR = "keypair";
    String PARAM_KEY_RTC_EXTRA_GOOGLE_BITRATE_ANY_KEYWORD = "keyword";
    /**
     * 码率上限
     */
    String PARAM_KEY_RTC_EXTRA_GOOGLE_BITRATE_MAX = "maxValue";
    /**
     * 码率下限
     */
    String PARAM_KEY_RTC_EXTRA_GOOGLE_BITRATE_MIN = "minValue";
    /**
     * 初始码率
     */
    String PARAM_KEY_RTC_EXTRA_GOOGLE_BITRATE_START = "startValue";

    /**
     * 音频码率额外参数字段集合
     */
    String KEY_RTC_EXTRA_AUDIO_BITRATE_PARAM = "com.renbenix.webrtc.RTC_EXTRA_AUDIO_BITRATE_PARAM";
    /**
     * The first three of these share their strings with the Google bitrate field names.
     * avgmaxbirate and cbr belong only to the audio bitrate parameter.
     */
    String PARAM_KEY_RTC_EXTRA_AUDIO_BITRATE_ANYARRAY = "anyarray";
    String PARAM_KEY_RTC_EXTRA_AUDIO_BITRATE_ANY_KEYPAIR = "keypair";
    String PARAM_KEY_RTC_EXTRA_AUDIO_BITRATE_ANY_KEYWORD = "keyword";
    String PARAM_KEY_RTC_EXTRA_AUDIO_BITRATE_AVGMAX = "avgmaxbirate";
    String PARAM_KEY_RTC_EXTRA_AUDIO_BITRATE_CBR = "cbr";

    /**
     * m144 音频配置
     */
    String KEY_RTC_M144_AUDIO_PROFILE = "com.renbenix.webrtc.RTC_M144_AUDIO_PROFILE";

    /**
     * 优先使用的视频编码，比如"H264", "VP8"
     */
    String KEY_RTC_PREFER_VIDEO_CODEC = "com.renbenix.webrtc.RTC_PREFER_VIDEO_CODEC";
    /**
     * These are the allowed values for KEY_RTC_VIDEO_DEGRADATION_PREFERENCE, declared just ahead
     * of that key.
     */
    String VALUE_RTC_VIDEO_DEGRADATION_PREFERENCE_MAINTAIN_RESOLUTION = "maintain_resolution";
    String VALUE_RTC_VIDEO_DEGRADATION_PREFERENCE_BALANCED = "balanced";
    /**
     * 拥塞场景下视频降级的行为
     */
    String KEY_RTC_VIDEO_DEGRADATION_PREFERENCE = "com.renbenix.webrtc.RTC_VIDEO_DEGRADATION_PREFERENCE";
    /**
     * 视频发送最小码率(kbps)
     */
    String KEY_RTC_VIDEO_SENDER_MIN_BITRATE_KBPS = "com.renbenix.webrtc.RTC_VIDEO_SENDER_MIN_BITRATE_KBPS";
    /**
     * 可选值：
     * VALUE_RTC_CONFIG_BUNDLE_POLICY_MAXBUNDLE
     * VALUE_RTC_CONFIG_BUNDLE_POLICY_MAXCOMPAT
     * VALUE_RTC_CONFIG_BUNDLE_POLICY_BALANCED
     */
    String KEY_RTC_CONFIG_BUNDLE_POLICY = "com.renbenix.webrtc.RTC_CONFIG_BUNDLE_POLICY";

    /**
     * The bundle policy choices are digit strings rather than ints, so a configured value must
     * match one of them as text. By their names, "1" is max bundle, "2" is max compat and "3" is
     * balanced.
     */
    String VALUE_RTC_CONFIG_BUNDLE_POLICY_MAXBUNDLE = "1";
    String VALUE_RTC_CONFIG_BUNDLE_POLICY_MAXCOMPAT = "2";
    String VALUE_RTC_CONFIG_BUNDLE_POLICY_BALANCED = "3";

    /**
     * 是否禁用IPV6
     */
    String KEY_RTC_CONFIG_IPV6_DISABLED = "com.renbenix.webrtc.RTC_CONFIG_IPV6_DISABLED";

    /**
     * TCP候选策略
     */
    String KEY_RTC_CONFIG_TCP_POLICY = "com.renbenix.webrtc.RTC_CONFIG_TCP_POLICY";

    /**
     * ICE候选收集策略
     */
    String KEY_RTC_CONFIG_GATHERING_POLICY = "com.renbenix.webrtc.RTC_CONFIG_GATHERING_POLICY";

    /**
     * 是否使用新的stats report
     */
    @Deprecated
    String KEY_RTC_MIGRATE_USE_NEW_STATS_REPORT = "com.renbenix.webrtc.RTC_MIGRATE_NEW_STATS_REPORT";


    /**
     * ADM额外配置
     */
    String KEY_RTC_ADM_EXTRA_VALUE = "com.renbenix.webrtc.RTC_ADM_EXTRA_VALUE";


    /**
     * ADM输入采样率
     */
    String KEY_RTC_ADM_SAMPLE_HZ_IN = "com.renbenix.webrtc.RTC_ADM_SAMPLE_HZ_IN";
    // ADM输出采样率
    String KEY_RTC_ADM_SAMPLE_HZ_OUT = "com.renbenix.webrtc.RTC_ADM_SAMPLE_HZ_OUT";
    /**
     * ADM低延迟
     */
    String KEY_RTC_ADM_LOW_LATENCY = "com.renbenix.webrtc.RTC_ADM_LOW_LATENCY";

    /**
     * 音频焦点类型
     */
    String KEY_AUDIO_FOCUS_TYPE = "com.renbenix.webrtc.AUDIO_FOCUS_TYPE";

    /**
     * 通话中软件动态调亮模式
     * 值为：dynamic, legacy, off
     */
    String KEY_CALL_DYNAMIC_BRIGHTNESS_MODE = "com.renbenix.webrtc.CALL_DYNAMIC_BRIGHTNESS_MODE";

    /**
     * {@link IWebrtcXjbCustomConfig#KEY_CALL_DYNAMIC_BRIGHTNESS_MODE} 的可选值
     * 关闭动态调亮功能
     */
    String VALUE_CALL_DYNAMIC_BRIGHTNESS_MODE_OFF = "off";
    /**
     * {@link IWebrtcXjbCustomConfig#KEY_CALL_DYNAMIC_BRIGHTNESS_MODE} 的可选值
     */
    String VALUE_CALL_DYNAMIC_BRIGHTNESS_MODE_LEGACY = "legacy";
    /**
     * {@link IWebrtcXjbCustomConfig#KEY_CALL_DYNAMIC_BRIGHTNESS_MODE} 的可选值
     */
    String VALUE_CALL_DYNAMIC_BRIGHTNESS_MODE_DYNAMIC = "dynamic";

    /**
     * 通话TURN探测选择模式
     */
    String KEY_CALL_TURN_PROBE_SELECT_MODE = "com.renbenix.webrtc.CALL_TURN_PROBE_SELECT_MODE";

}
