/*
 * Process-wide singleton that persists the selected video definition code in preferences under a
 * single key. The four constants are the codes that the converters in this package switch on, and
 * reads fall back to standard definition when nothing is stored.
 */
package com.renbenix.obtenix.webrtc.videoresolution;

import android.text.TextUtils;

import com.renbenix.obtenix.qmsdk.util.PreferenceUtil;

public class VideoResolutionStorage {

    public static final String FLUENCY_DEFINITION = "1";
    public static final String STANDARD_DEFINITION = "2";
    public static final String HIGH_DEFINITION = "4";
    public static final String SUPER_DEFINITION = "6";

    public static final String DEFAULT_DEFINITION = STANDARD_DEFINITION;

    /**
     * The key is used as spelled; changing it would make already-saved selections unreadable.
     */
    private static final String PREF_KEY_VIDEO_MODEL = "vedioModel";

    private static final VideoResolutionStorage ourInstance = new VideoResolutionStorage();

    public static VideoResolutionStorage getInstance() {
        return ourInstance;
    }

    private VideoResolutionStorage() {
    }

    /**
     * Writes only when the stored value is empty or absent, so an earlier user choice is not
     * overwritten by this default.
     */
    public void initVideoResolutionNotExist(String definition){
        if (TextUtils.isEmpty(PreferenceUtil.getInstance().getString(PREF_KEY_VIDEO_MODEL, ""))){
            setVideoResolution(definition);
        }
    }

    public void setVideoResolution(String definition){
        PreferenceUtil.getInstance().setString(PREF_KEY_VIDEO_MODEL, definition);
    }

    /**
     * Reads preferences on every call with no caching; a stored value outside the four codes is
     * returned as is.
     */
    public String getVideoResolution(){
        return PreferenceUtil.getInstance().getString(PREF_KEY_VIDEO_MODEL, DEFAULT_DEFINITION);
    }

    public boolean isHighDefinition(){
        return HIGH_DEFINITION.equals(getVideoResolution());
    }

    public boolean isFluentDefinition(){
        return FLUENCY_DEFINITION.equals(getVideoResolution());
    }
}
