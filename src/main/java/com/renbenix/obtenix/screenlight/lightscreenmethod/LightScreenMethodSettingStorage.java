/*
 * Persists which screen-light method to use, fake or wake lock, in shared preferences. It keeps a
 * copy in memory that the eagerly created singleton's constructor loads once, and the isUse checks
 * read only that copy.
 */
package com.renbenix.obtenix.screenlight.lightscreenmethod;

import com.renbenix.obtenix.datastorage.sharedpreference.PreferenceUtil;
import com.renbenix.obtenix.log.Logger;

public class LightScreenMethodSettingStorage {

    public static final int METHOD_FAKE = 1;
    public static final int METHOD_WAKELOCK = 2;
    public static final int METHOD_DEFAULT = METHOD_WAKELOCK;

    private static final String PREF_KEY_SCREEN_LIGHT_METHOD = "qm.pref.screenlightmethod";
    private static final LightScreenMethodSettingStorage ourInstance = new LightScreenMethodSettingStorage();


    public static LightScreenMethodSettingStorage getInstance() {
        return ourInstance;
    }
    private LightScreenMethodSettingStorage() {
        // With no stored value this falls back to METHOD_DEFAULT, which is METHOD_WAKELOCK (2).
        methodInMem = PreferenceUtil.getInstance().getInt(PREF_KEY_SCREEN_LIGHT_METHOD, METHOD_DEFAULT);
    }

    private int methodInMem;



    /**
     * Accepts any int. A value other than 1 or 2 makes both isUse checks return false.
     */
    public void setMethod(int newMedthod) {
        Logger.info("method:"+newMedthod);
        PreferenceUtil.getInstance().setInt(PREF_KEY_SCREEN_LIGHT_METHOD, newMedthod);
        methodInMem = newMedthod;
    }

    public boolean isUseFakeLightScreenMethod() {
        return methodInMem == METHOD_FAKE;
    }

    public boolean isUseWakeLockScreenLightMethod() {
        return methodInMem == METHOD_WAKELOCK;
    }

}
