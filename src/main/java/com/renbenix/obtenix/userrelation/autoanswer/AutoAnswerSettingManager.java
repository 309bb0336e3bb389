/*
 * Stores whether auto answer is on for organization service staff, as "1" or "0" in shared
 * preferences, through one shared instance. If the preference has never been written, reads fall
 * back to a default that initDefaultValue sets, so that call must come before the first read to
 * have any effect. Toggling reads the current value and writes back its negation.
 */
package com.renbenix.obtenix.userrelation.autoanswer;

import com.renbenix.obtenix.datastorage.sharedpreference.PreferenceUtil;

public class AutoAnswerSettingManager {

    /**
     * This default is used only while the preference key is absent, and initDefaultValue replaces
     * it.
     */
    private String organizationAutoAnswerDefaultValue = AUTO_ANSWER_DISABLED;
    private static final String AUTO_ANSWER_ENABLED = "1";
    private static final String AUTO_ANSWER_DISABLED = "0";

    private static final AutoAnswerSettingManager ourInstance = new AutoAnswerSettingManager();

    public static AutoAnswerSettingManager getInstance() {
        return ourInstance;
    }

    private AutoAnswerSettingManager() {
    }

    public void initDefaultValue(boolean isOpen) {
        organizationAutoAnswerDefaultValue = isOpen ? AUTO_ANSWER_ENABLED : AUTO_ANSWER_DISABLED;
    }

    /* *************************************** 公众定制 自动应答 相关 START ****************************************/
    private static final String PERF_KEY_ORGANIZATION_STAFF_AUTO_ANSWER = "isASAutoAnswer";
    public boolean isOrganizationServiceStaffAutoAnswerEnabled() {
        // Any stored value other than "1" reads as disabled.
        return PreferenceUtil.getInstance().getString(PERF_KEY_ORGANIZATION_STAFF_AUTO_ANSWER, organizationAutoAnswerDefaultValue).equals(AUTO_ANSWER_ENABLED);
    }

    public void setOrganizationServiceStaffAutoAnswerEnabled(boolean enabled) {
        PreferenceUtil.getInstance().setString(PERF_KEY_ORGANIZATION_STAFF_AUTO_ANSWER, enabled ? AUTO_ANSWER_ENABLED : AUTO_ANSWER_DISABLED);
    }

    public void toggleOrganizationServiceStaffAutoAnswerStatus() {
        setOrganizationServiceStaffAutoAnswerEnabled(! isOrganizationServiceStaffAutoAnswerEnabled());
    }
    /* *************************************** 公众定制 自动应答 相关 END   ****************************************/
}
