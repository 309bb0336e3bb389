/*
 * Persists the camera mirror flag and a marker saying the flag was set manually, both through the
 * shared SdkPreferenceUtil store behind one eager singleton. The two keys are independent:
 * setMirrorEnabled leaves the marker untouched, so callers mark or clear it separately.
 */
package com.renbenix.obtenix.camera.setting;

import com.renbenix.obtenix.qmsdk.common.util.SdkPreferenceUtil;

/**
 * 摄像头镜像设置存储
 *
 */
public class CameraMirrorSettingStorage {

    private static final String KEY_CAMERA_MIRROR_ENABLE = "com.renbenix.camera.CAMERA_MIRROR_ENABLE";
    private static final boolean DEFAULT_CAMERA_MIRROR_ENABLE = false;
    private static final String KEY_CAMERA_MIRROR_SET_BY = "com.renbenix.camera.CAMERA_MIRROR_SET_BY";
    private static final String VALUE_CAMERA_MIRROR_SET_BY_MANUAL = "manual";


    private CameraMirrorSettingStorage() {
    }

    private static final CameraMirrorSettingStorage ourInstance = new CameraMirrorSettingStorage();

    public static CameraMirrorSettingStorage getInstance() {
        return ourInstance;
    }

    public boolean isMirrorEnabled() {
        // Returns false until a value has been stored.
        return SdkPreferenceUtil.getInstance().getBoolean(KEY_CAMERA_MIRROR_ENABLE, DEFAULT_CAMERA_MIRROR_ENABLE);
    }

    public void setMirrorEnabled(boolean value) {
        SdkPreferenceUtil.getInstance().setBoolean(KEY_CAMERA_MIRROR_ENABLE, value);
    }

    public boolean isMirrorSetByManual() {
        // Unset and cleared keys both read as an empty string, so only the stored manual value
        // yields true.
        return VALUE_CAMERA_MIRROR_SET_BY_MANUAL.equals(
                SdkPreferenceUtil.getInstance().getString(KEY_CAMERA_MIRROR_SET_BY, ""));
    }

    public void setMirrorSetByManual() {
        SdkPreferenceUtil.getInstance().setString(KEY_CAMERA_MIRROR_SET_BY, VALUE_CAMERA_MIRROR_SET_BY_MANUAL);
    }

    public void clearMirrorSetBy() {
        // Stores an empty string rather than removing the key, which isMirrorSetByManual reads as
        // not manual.
        SdkPreferenceUtil.getInstance().setString(KEY_CAMERA_MIRROR_SET_BY, "");
    }
}
