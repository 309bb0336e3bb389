/*
 * Persists the display language choice as a string preference through one eagerly created
 * instance, where AUTO means no language was chosen by the user.
 */
package com.renbenix.obtenix.i18n.displaylanguage;

import com.renbenix.obtenix.datastorage.sharedpreference.PreferenceUtil;

public class DisplayLanguageSettingStorage {
    private static final DisplayLanguageSettingStorage ourInstance = new DisplayLanguageSettingStorage();

    private static final String PREF_KEY_DISPLAY_LANGUAGE = "qm.pref.displaylanguage";

    private static final String AUTO = "AUTO";
    private static final String CHINESE = "CN";
    private static final String ENGLISH = "EN";

    public static DisplayLanguageSettingStorage getInstance() {
        return ourInstance;
    }

    private DisplayLanguageSettingStorage() {
    }

    /**
     * An unset preference reads as AUTO, so this is false until some other value is stored.
     */
    public boolean isUserSpecifiedLanguage() {
        return !AUTO.equals(getDisplayLanguage());
    }

    /**
     * Stores the string as given with no check; storing AUTO makes isUserSpecifiedLanguage return
     * false again.
     */
    public void setDisplayLanguage(String displayLanguage) {
        PreferenceUtil.getInstance().setString(PREF_KEY_DISPLAY_LANGUAGE, displayLanguage);
    }

    public String getDisplayLanguage() {
        return PreferenceUtil.getInstance().getString(PREF_KEY_DISPLAY_LANGUAGE, AUTO);
    }
}
