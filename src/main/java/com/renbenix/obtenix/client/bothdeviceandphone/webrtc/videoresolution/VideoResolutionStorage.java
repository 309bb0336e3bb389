/*
 * Stores the chosen video resolution code as a string in shared preferences under one key and
 * answers questions about it. The instance holds no state of its own: each call reads or writes
 * the preference directly, so later reads see any earlier write.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.webrtc.videoresolution;

import android.text.TextUtils;

import com.renbenix.obtenix.datastorage.sharedpreference.PreferenceUtil;

public class VideoResolutionStorage {

    /**
     * 流畅
     */
    public static final String FLUENCY_DEFINITION = "1";
    /**
     * 标清
     */
    public static final String DEFAULT_DEFINITION = "2";
    /**
     * Same code as DEFAULT_DEFINITION, so the stored default is treated as standard definition by
     * code that compares against either constant.
     */
    public static final String STANDARD_DEFINITION = "2";
    /**
     * 高清
     */
    public static final String HIGH_DEFINITION = "4";
    public static final String SUPER_DEFINITION = "6";

    private static final String PREF_KEY_VIDEO_MODEL = "vedioModel";

    private static final VideoResolutionStorage ourInstance = new VideoResolutionStorage();

    public static VideoResolutionStorage getInstance() {
        return ourInstance;
    }

    private VideoResolutionStorage() {
    }

    /**
     * Writes only when the stored value is missing, null or empty, as checked by
     * TextUtils.isEmpty, so a resolution already saved is kept on later calls.
     */
    public void initVideoResolutionNotExist(String videoResolution) {
        String videoModelCache = PreferenceUtil.getInstance().getString(PREF_KEY_VIDEO_MODEL, "");
        if (TextUtils.isEmpty(videoModelCache)) {
            setVideoResolution(videoResolution);
        }
    }

    public void setVideoResolution(String videoResolution) {
        PreferenceUtil.getInstance().setString(PREF_KEY_VIDEO_MODEL, videoResolution);
    }

    public String getVideoResolution() {
        // Returns DEFAULT_DEFINITION ("2") when the key has never been written.
        return PreferenceUtil.getInstance().getString(PREF_KEY_VIDEO_MODEL, DEFAULT_DEFINITION);
    }

    /**
     * Comparing from the constant side keeps this false, not throwing, if the stored value is
     * null.
     */
    public boolean isHighDefinition() {
        return HIGH_DEFINITION.equals(getVideoResolution());
    }

    public boolean isFluentDefinition() {
        return FLUENCY_DEFINITION.equals(getVideoResolution());
    }

}
