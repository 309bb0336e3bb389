/*
 * Stores whether the call network quality tip is shown, as the text "true" or "false" in the SDK
 * preference store. The enable and disable shortcuts both go through the one setter.
 */
package com.renbenix.obtenix.rtc.callstats.networkquality;

import com.renbenix.obtenix.qmsdk.common.util.SdkPreferenceUtil;

/**
 * 用于封装呼叫网络质量设置
 *
 */
public class CallNetworkQualitySetting {
    private static final CallNetworkQualitySetting ourInstance = new CallNetworkQualitySetting();

    public static CallNetworkQualitySetting getInstance() {
        return ourInstance;
    }

    private CallNetworkQualitySetting() {
    }

    // ==============================================================
    // call network quality tip setting
    // ==============================================================

    private static final String PREF_KEY_CALL_NETWORK_QUALITY_TIP_DISPLAY = "qm.pref.CALL_NETWORK_QUALITY_TIP_DISPLAY";

    public boolean isCallNetworkQualityTipDisplayEnabled() {
        // With no stored value the tip is shown; only the exact string "true" counts as enabled,
        // so "TRUE" or "1" read as off.
        final String value = SdkPreferenceUtil.getInstance().getString(PREF_KEY_CALL_NETWORK_QUALITY_TIP_DISPLAY, "true");
        return "true".equals(value);
    }

    public void setCallNetworkQualityTipDisplayEnabled(boolean display) {
        // Concatenation turns the boolean into "true" or "false", matching the getter's
        // comparison.
        SdkPreferenceUtil.getInstance().setString(PREF_KEY_CALL_NETWORK_QUALITY_TIP_DISPLAY, "" + display);
    }

    public void disableCallNetworkQualityTipDisplay() {
        setCallNetworkQualityTipDisplayEnabled(false);
    }

    public void enableCallNetworkQualityTipDisplay() {
        setCallNetworkQualityTipDisplayEnabled(true);
    }
}
