/*
 * Holds one on/off switch for two-party video quality protection, stored as "1" or "0" under a
 * public key. Reads and writes go through a small PreferenceStore interface. The shared instance
 * backs it with the SDK preference store, and the public constructor lets callers supply another
 * store.
 */
package com.renbenix.obtenix.rtc.callstats.networkquality;

import com.renbenix.obtenix.qmsdk.common.util.SdkPreferenceUtil;

public class TwoPartyVideoQualityProtectionLocalSwitch {
    public static final String PREF_KEY_TWO_PARTY_VIDEO_QUALITY_PROTECTION = "TwoPartyVideoQualityProtectionLocalSwitch";

    private static final TwoPartyVideoQualityProtectionLocalSwitch ourInstance
            = new TwoPartyVideoQualityProtectionLocalSwitch(new SdkPreferenceStore());

    public static TwoPartyVideoQualityProtectionLocalSwitch getInstance() {
        return ourInstance;
    }

    public interface PreferenceStore {
        String getString(String prefKey, String defVal);

        void setString(String prefKey, String value);
    }

    /**
     * Forwards each call unchanged to the SDK preference singleton.
     */
    private static class SdkPreferenceStore implements PreferenceStore {
        @Override
        public String getString(String prefKey, String defVal) {
            return SdkPreferenceUtil.getInstance().getString(prefKey, defVal);
        }

        @Override
        public void setString(String prefKey, String value) {
            SdkPreferenceUtil.getInstance().setString(prefKey, value);
        }
    }

    private final PreferenceStore preferenceStore;

    public TwoPartyVideoQualityProtectionLocalSwitch(PreferenceStore preferenceStore) {
        this.preferenceStore = preferenceStore;
    }

    public boolean isEnabled() {
        // An unset switch defaults to "1", so protection is on until turned off.
        final String value = preferenceStore.getString(PREF_KEY_TWO_PARTY_VIDEO_QUALITY_PROTECTION, "1");
        return isEnabledValue(value);
    }

    public void setEnabled(boolean v) {
        preferenceStore.setString(PREF_KEY_TWO_PARTY_VIDEO_QUALITY_PROTECTION, v ? "1" : "0");
    }

    /**
     * Static, so a raw stored value can be tested without an instance; null or anything but "1"
     * gives false.
     */
    public static boolean isEnabledValue(String value) {
        return "1".equals(value);
    }
}
