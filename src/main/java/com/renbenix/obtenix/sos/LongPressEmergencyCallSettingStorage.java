/*
 * Persists one boolean preference, whether long-press emergency calling is enabled, through
 * PreferenceUtil behind a singleton; it reads as false until it is set.
 */
package com.renbenix.obtenix.sos;

import com.renbenix.obtenix.qmsdk.util.PreferenceUtil;

public class LongPressEmergencyCallSettingStorage {

    private static final boolean DEFAULT_STATUS = false;
    private static final String PREF_KEY_LONG_PRESS_EMERGENCY = "qm.pref.emergency.longpressenable";

    private static final LongPressEmergencyCallSettingStorage ourInstance = new LongPressEmergencyCallSettingStorage();


    private LongPressEmergencyCallSettingStorage() {
    }

    public boolean isLongPressEmergencyEnabled() {
        return PreferenceUtil.getInstance().getBoolean(PREF_KEY_LONG_PRESS_EMERGENCY, DEFAULT_STATUS);
    }

    public void setLongEmergencyEnabled(boolean enabled) {
        // Keeps no in-memory copy; each get and set goes straight to PreferenceUtil.
        PreferenceUtil.getInstance().setBoolean(PREF_KEY_LONG_PRESS_EMERGENCY, enabled);
    }

    public static LongPressEmergencyCallSettingStorage getInstance() {
        return ourInstance;
    }

}
