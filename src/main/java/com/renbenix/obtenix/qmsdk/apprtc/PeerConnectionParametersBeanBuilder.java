/*
 * Builds a PeerConnectionParameters for a call from three sources: a caller-supplied parameter
 * store, optional app-config overrides from AppRTCContext, and send-side limits. buildBean first
 * picks the legacy or the org.appspot.apprtc key set from the store's version. App config and
 * AppRTCContext values may then override the codec. It then clamps fps, resolves the bitrate floor
 * and degradation preference through helper classes, logs raw and effective values, and passes
 * everything positionally to the constructor. getEnableEventLog reads the same event-log flag on
 * its own.
 */
package com.renbenix.obtenix.qmsdk.apprtc;

import android.text.TextUtils;
import android.util.Log;

import com.renbenix.obtenix.kmp.client.common.log.ILogger;
import com.renbenix.obtenix.qmsdk.rtc.videocodec.CallVideoCodec;
import com.renbenix.obtenix.qmsdk.webrtc.config.IWebrtcConfigXjbStorage;
import com.obtenix.qmsdk.SdkContext;
import com.obtenix.qmsdk.apprtc.PeerConnectionParameters;

public class PeerConnectionParametersBeanBuilder {

    private static final String TAG = "PeerConnectionBuilder";
    /**
     * Read from app config only so it can be logged with the codec policy; the "unset" default
     * shows its absence in that log line.
     */
    private static final String KEY_CODEC_POLICY_LEGACY_MIGRATION_MARKER =
            "com.renbenix.webrtc.CODEC_POLICY_LEGACY_DEFAULT_MIGRATED_V1";

    private static final boolean debugAppRTCDefaultSetting = false;

    /**
     * videoWidth and videoHeight pass straight through. The store must return non-null values for
     * the boolean and integer keys assigned to primitives below, because auto-unboxing a null
     * throws NullPointerException.
     */
    public PeerConnectionParameters buildBean(IPeerConnectionParametersStorage setSharedPreferences, int videoWidth, int videoHeight) {

        // May be null. In that case no preferred codec, factory, marker, min bitrate or
        // degradation preference is read, and those stay null or unchanged.
        final IWebrtcConfigXjbStorage appConfigStorage = AppRTCContext.getWebrtcConfigXjbStorage();
        // Only the explicit extended version switches key sets; the default and any other value
        // use the legacy keys.
        boolean useExtendStorage = IPeerConnectionParametersStorage.STORAGE_VERSION_EXTEND_APPRTC == setSharedPreferences.getStorageVersion();

        String videoCodec;
        String audioCodec;
        String videoEncoderDecoderFactory = null;
        String legacyMigrationMarker = null;
        String rawVideoMinBitrateKbps = null;
        String rawWebrtcDegradationPreference = null;

        boolean hwCodecAcceleration = false;
        int fps;
        Integer videoBitratePreference;
        int videoBitrate;
        int audioBitrate;
        boolean noAudioProcessing;
        boolean aecDump;
        boolean useOpenSLES;
        boolean disableBuiltInAEC;
        boolean disableBuiltInAGC;
        boolean disableBuiltInNS;
        boolean enableLevelControl;
        boolean enableCpuOveruseDetection;
        Integer audioSource;
        {
            // Read in both modes but used only on the legacy path, where CallVideoCodec maps the
            // stored legacy integer code to a codec name.
            final String legacyVideoCodec = setSharedPreferences.getParameter(IPeerConnectionParametersStorage.KEY_VIDEO_CODEC);
            String legacyMappedVideoCodec = CallVideoCodec.convertLegacyIntToCodecName(legacyVideoCodec);

            if (useExtendStorage) {
                videoCodec = setSharedPreferences.getParameter("org.appspot.apprtc.VIDEOCODEC");
            } else {
                videoCodec = legacyMappedVideoCodec;
            }

            // Order matters: a non-empty preferred codec here replaces whichever store value was
            // chosen above, and AppRTCContext's send codec can still replace it later.
            if (appConfigStorage != null) {
                //获取指定的编码方式
                String codecKey = appConfigStorage.getParameter("com.renbenix.webrtc.RTC_PREFER_VIDEO_CODEC");
                if (!TextUtils.isEmpty(codecKey)) {
                    videoCodec = codecKey;
                    getLogger().info("prefer video codec:" + codecKey);
                }

                videoEncoderDecoderFactory = appConfigStorage.getParameter(
                        "com.renbenix.webrtc.RTC_VIDEO_ENCODER_DECODER_FACTORY");
                legacyMigrationMarker = appConfigStorage.getParameter(
                        KEY_CODEC_POLICY_LEGACY_MIGRATION_MARKER, "unset");
            }

            // A stored "0", or a missing value through the "0" default, selects opus; any other
            // code selects ISAC. In extended mode this result is replaced a few lines below.
            audioCodec = setSharedPreferences.getParameter(IPeerConnectionParametersStorage.KEY_AUDIO_CODEC, "0").equals("0") ? "opus" : setSharedPreferences.getParameter(IPeerConnectionParametersStorage.KEY_AUDIO_CODEC, "0").equals("1") ? "ISAC" : "ISAC";

            if (useExtendStorage) {
                hwCodecAcceleration = setSharedPreferences.getStringParameterAsBoolean("org.appspot.apprtc.HWCODEC");
            } else {
                // The "1" default turns hardware acceleration on when the legacy key is absent.
                hwCodecAcceleration = (setSharedPreferences.getParameter(IPeerConnectionParametersStorage.KEY_HARDWARE_ACCELERATION, "1").equals("1"));
            }

            if (useExtendStorage) {
                audioCodec = setSharedPreferences.getParameter("org.appspot.apprtc.AUDIOCODEC");
            }

            if (useExtendStorage) {
                fps = setSharedPreferences.getStringParameterAsInteger("org.appspot.apprtc.VIDEO_FPS");
            } else {
                fps = (setSharedPreferences.getStringParameterAsInteger(IPeerConnectionParametersStorage.KEY_VIDEO_FPS));
            }

            Integer audioBitratePreference;

            //视频码率 &音频码率
            if (useExtendStorage) {
                videoBitratePreference = setSharedPreferences.getStringParameterAsInteger("org.appspot.apprtc.VIDEO_BITRATE");
            } else {
                videoBitratePreference = setSharedPreferences.getStringParameterAsInteger(IPeerConnectionParametersStorage.KEY_VIDEO_BITRATE);
            }
            // The raw preference is kept only for logging. The resolved kbps value goes into the
            // parameters and also bounds the minimum bitrate later.
            videoBitrate = VideoSenderBitrateLimit.resolveConfiguredKbps(videoBitratePreference);

            if (appConfigStorage == null) {
                rawVideoMinBitrateKbps = null;
            } else {
                rawVideoMinBitrateKbps = appConfigStorage.getParameter(
                        "com.renbenix.webrtc.RTC_VIDEO_SENDER_MIN_BITRATE_KBPS");
            }
            if (appConfigStorage != null) {
                rawWebrtcDegradationPreference = appConfigStorage.getParameter(
                        "com.renbenix.webrtc.RTC_VIDEO_DEGRADATION_PREFERENCE");
            }

            if (useExtendStorage) {
                audioBitratePreference = (setSharedPreferences.getStringParameterAsInteger("org.appspot.apprtc.AUDIO_BITRATE"));
            } else {
                audioBitratePreference = (setSharedPreferences.getStringParameterAsInteger(IPeerConnectionParametersStorage.KEY_AUDIO_BITRATE));
            }
            audioBitrate = audioBitratePreference;

            // 音频处理(NS, AGC, AEC等等)
            if (useExtendStorage) {
                noAudioProcessing = (setSharedPreferences.getStringParameterAsBoolean("org.appspot.apprtc.NOAUDIOPROCESSING"));
            } else {
                noAudioProcessing = (setSharedPreferences.getStringParameterAsBoolean(IPeerConnectionParametersStorage.KEY_AUDIO_NO_PROCESSING));
            }
            if (useExtendStorage) {
                aecDump = (setSharedPreferences.getStringParameterAsBoolean("org.appspot.apprtc.AECDUMP"));
            } else {
                aecDump = (setSharedPreferences.getStringParameterAsBoolean(IPeerConnectionParametersStorage.KEY_AEC_DUMP));
            }
            if (useExtendStorage) {
                useOpenSLES = (setSharedPreferences.getStringParameterAsBoolean("org.appspot.apprtc.OPENSLES"));//启用OpenSLES音频框架
            } else {
                useOpenSLES = (setSharedPreferences.getStringParameterAsBoolean(IPeerConnectionParametersStorage.KEY_OPENSLES));//启用OpenSLES音频框架
            }
            {
                if (useExtendStorage) {
                    disableBuiltInAEC = (setSharedPreferences.getStringParameterAsBoolean("org.appspot.apprtc.DISABLE_BUILT_IN_AEC"));//禁用内置的AEC，即使设备支持
                } else {
                    disableBuiltInAEC = (setSharedPreferences.getStringParameterAsBoolean(IPeerConnectionParametersStorage.KEY_BUILT_IN_AEC));//禁用内置的AEC，即使设备支持
                }
            }

            {
                if (useExtendStorage) {
                    disableBuiltInAGC = (setSharedPreferences.getStringParameterAsBoolean("org.appspot.apprtc.DISABLE_BUILT_IN_AGC"));//禁用内置的AGC，即使设备支持
                } else {
                    disableBuiltInAGC = (setSharedPreferences.getStringParameterAsBoolean(IPeerConnectionParametersStorage.KEY_BUILT_IN_AGC));//禁用内置的AGC，即使设备支持
                }
            }

            {
                if (useExtendStorage) {
                    disableBuiltInNS = (setSharedPreferences.getStringParameterAsBoolean("org.appspot.apprtc.DISABLE_BUILT_IN_NS"));//禁用内置的NS，即使设备支持
                } else {
                    disableBuiltInNS = (setSharedPreferences.getStringParameterAsBoolean(IPeerConnectionParametersStorage.KEY_BUILT_IN_NS));//禁用内置的NS，即使设备支持
                }
            }
            // These three keys are read identically in both storage versions.
            enableLevelControl = (setSharedPreferences.getStringParameterAsBoolean(IPeerConnectionParametersStorage.KEY_LEVEL_CONTROL));
            enableCpuOveruseDetection = (setSharedPreferences.getStringParameterAsBoolean(IPeerConnectionParametersStorage.KEY_CPU_OVERUSE_DETECTION));
            audioSource = setSharedPreferences.getStringParameterAsInteger(IPeerConnectionParametersStorage.KEY_AUDIO_SOURCE);

            Log.i(TAG, "HARDWARE_ACCELERATION:" + hwCodecAcceleration + ",CODED_FORMAT=" + videoCodec + ",ACOUSTIC_CODE=" + audioCodec);
            getLogger().info("resolvedWebrtcCodecPolicy preferVideoCodec="
                    + videoCodec
                    + ", factoryBits="
                    + videoEncoderDecoderFactory
                    + ", legacyMigrationMarker=" + legacyMigrationMarker);
            Log.i(TAG, "fps=" + fps + ",vbRaw=" + videoBitratePreference + ",vbEffective=" + videoBitrate + ",ab=" + audioBitrate);

            Log.i(TAG, "NOAUDIOPROCESSING=" + noAudioProcessing);
            Log.i(TAG, "AECDUMP=" + aecDump);
            Log.i(TAG, "OPENSLES=" + useOpenSLES);
            Log.i(TAG, "BUILT_IN_AEC=" + disableBuiltInAEC);
            Log.i(TAG, "BUILT_IN_AGC=" + disableBuiltInAGC);
            Log.i(TAG, "BUILT_IN_NS=" + disableBuiltInNS);
            Log.i(TAG, "LEVEL_CONTROL=" + enableLevelControl);
            Log.i(TAG, "CPU_OVERUSE_DETECTION=" + enableCpuOveruseDetection);
            Log.i(TAG, "AUDIO_SOURCE=" + audioSource);
        }
        // This key has an explicit "false" default, so a missing entry turns the event log off.
        boolean useRtcEventLog = setSharedPreferences.getStringParameterAsBoolean("org.appspot.apprtc.ENABLE_RTCEVENTLOG", "false");

        Integer configuredVideoFpsMax = AppRTCContext.getSendVideoMaxFps();
        String configuredVideoCodec = AppRTCContext.getSendVideoCodec();
        // Example with no configured max: stored fps 30 becomes 20, stored 15 stays 15, and 0 or a
        // negative value passes through unchanged.
        int effectiveCaptureFps = VideoFpsLimit.clampConfiguredFps(fps, configuredVideoFpsMax);
        // A non-empty AppRTCContext send codec wins over every store and app-config value.
        String effectiveVideoCodec = TextUtils.isEmpty(configuredVideoCodec) ? videoCodec : configuredVideoCodec;
        getLogger().info("capture fps limit raw=" + fps
                + ", effective=" + effectiveCaptureFps
                + ", max=" + VideoFpsLimit.resolveMaxFps(configuredVideoFpsMax));
        getLogger().info("send video codec policy raw=" + videoCodec
                + ", final=" + effectiveVideoCodec);
        // Both the resolved floor and a separately parsed raw value are kept. This lets the
        // warnings below tell an unparsable setting apart from one the resolver turned off.
        int videoMinBitrateKbps = resolveVideoMinBitRateKbps(rawVideoMinBitrateKbps, videoBitrate);
        Integer parsedVideoMinBitrateKbps = parseNullableInteger(rawVideoMinBitrateKbps);
        String effectiveVideoDegradationPreference =
                VideoSenderDegradationPreference.resolveConfigValue(rawWebrtcDegradationPreference);
        // The first case is text that is not an integer, such as "abc". The second is a positive
        // parsed value, such as 300, that the resolver turned into 0 or less.
        if (!isBlank(rawVideoMinBitrateKbps) && parsedVideoMinBitrateKbps == null) {
            getLogger().warn("send video sender min bitrate invalid rawKbps="
                    + rawVideoMinBitrateKbps);
        } else if (parsedVideoMinBitrateKbps != null
                && parsedVideoMinBitrateKbps > 0
                && videoMinBitrateKbps <= 0) {
            getLogger().warn("send video sender min bitrate disabled rawKbps="
                    + parsedVideoMinBitrateKbps
                    + ", effectiveMaxKbps=" + videoBitrate);
        }
        // Invalid text is only logged; the value from resolveConfigValue is still what gets passed
        // on.
        if (!isBlank(rawWebrtcDegradationPreference)
                && !VideoSenderDegradationPreference.isValidConfiguredValue(
                rawWebrtcDegradationPreference)) {
            getLogger().warn("send video degradation preference invalid raw="
                    + rawWebrtcDegradationPreference);
        }
        getLogger().info("send video bitrate limit rawKbps=" + videoBitratePreference
                + ", effectiveKbps=" + videoBitrate
                + ", effectiveBps=" + VideoSenderBitrateLimit.toBps(videoBitrate));
        getLogger().info("send video sender min bitrate rawKbps=" + rawVideoMinBitrateKbps
                + ", parsedKbps=" + parsedVideoMinBitrateKbps
                + ", effectiveKbps=" + videoMinBitrateKbps
                + ", effectiveBps=" + VideoSenderBitrateLimit.toOptionalBps(videoMinBitrateKbps)
                + ", effectiveMaxKbps=" + videoBitrate);
        // A blank effective preference is logged as "default".
        getLogger().info("send video degradation preference raw="
                + rawWebrtcDegradationPreference
                + ", effective="
                + (isBlank(effectiveVideoDegradationPreference) ? "default" : effectiveVideoDegradationPreference));
        // Arguments are positional and must follow the constructor's parameter order. The literal
        // true, false and null arguments are fixed here and not taken from any setting.
        PeerConnectionParameters peerConnectionParameters = new PeerConnectionParameters(
                true, false, false, videoWidth, videoHeight,
                effectiveCaptureFps,
                videoMinBitrateKbps,
                effectiveVideoDegradationPreference,
                videoBitrate,
                effectiveVideoCodec, hwCodecAcceleration, false, audioBitrate, audioCodec,
                noAudioProcessing, aecDump, false, useOpenSLES,
                disableBuiltInAEC, disableBuiltInAGC, disableBuiltInNS,
                false, useRtcEventLog, null, enableLevelControl, enableCpuOveruseDetection, audioSource);
        return peerConnectionParameters;
    }

    /**
     * Uses the same key and "false" default as buildBean, so both give the same flag for a given
     * store.
     */
    public boolean getEnableEventLog(IPeerConnectionParametersStorage mSpfManager) {
        boolean useRtcEventLog = mSpfManager.getStringParameterAsBoolean("org.appspot.apprtc.ENABLE_RTCEVENTLOG", "false");
        return useRtcEventLog;
    }

    private ILogger getLogger() {
        return SdkContext.getLogger();
    }

    /**
     * Parses the raw text, then lets VideoSenderBitrateLimit resolve it against the max bitrate. A
     * blank or unparsable value reaches the resolver as null.
     */
    static int resolveVideoMinBitRateKbps(String rawMinBitrateKbps,
                                          int maxBitrateKbps) {
        return VideoSenderBitrateLimit.resolveConfiguredMinKbps(
                parseNullableInteger(rawMinBitrateKbps),
                maxBitrateKbps);
    }

    /**
     * Examples: " 300 " gives 300; "", "  " or "12ab" give null; a number too large for int also
     * gives null, because every parse exception is caught.
     */
    static Integer parseNullableInteger(String rawValue) {
        if (isBlank(rawValue)) {
            return null;
        }
        try {
            return Integer.valueOf(rawValue.trim());
        } catch (Exception ignore) {
            return null;
        }
    }

    /**
     * Whitespace-only strings count as blank, matching the trim in parseNullableInteger.
     */
    private static boolean isBlank(String value) {
        return value == null || value.trim().length() == 0;
    }


}
