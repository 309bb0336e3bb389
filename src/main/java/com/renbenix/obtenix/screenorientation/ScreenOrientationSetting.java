/*
 * Reads and writes the orientation choice as one of two strings under a single SDK preference key,
 * and falls back to portrait when nothing is stored. The landscape checks compare against the
 * landscape string, so any other value, including null, counts as not landscape.
 */
package com.renbenix.obtenix.screenorientation;

import com.renbenix.obtenix.qmsdk.common.util.SdkPreferenceUtil;

public class ScreenOrientationSetting {
    public static final String ORIENTATION_PORTRAIT = "portrait";
    public static final String ORIENTATION_LANDSCAPE = "landscape";
    private static final String DEFAULT_ORIENTATION = ORIENTATION_PORTRAIT;
    private static final String PREF_KEY_ORIENTATION_MODE = "screenOrientation";
    public static String getScreenOrientationSetting(){
        return SdkPreferenceUtil.getInstance().getString(PREF_KEY_ORIENTATION_MODE, DEFAULT_ORIENTATION);

    }

    public static boolean isLandscape() {
        String orientation = getScreenOrientationSetting();
        return ORIENTATION_LANDSCAPE.equals(orientation);
    }

    /**
     * Same test as isLandscape, but for a value the caller already holds.
     */
    public static boolean checkLandscape(String orientation) {
        return ORIENTATION_LANDSCAPE.equals(orientation);
    }


    public static void setOrientationLandscape(){
        setScreenOrientationSetting(ORIENTATION_LANDSCAPE);
    }

    public static void setOrientationPortrait(){
        setScreenOrientationSetting(ORIENTATION_PORTRAIT);
    }

    /**
     * Kept private so only the two named values reach the preference key, through the two public
     * setters.
     */
    private static void setScreenOrientationSetting(String orientation){
        SdkPreferenceUtil.getInstance().setString(PREF_KEY_ORIENTATION_MODE, orientation);
    }
}
