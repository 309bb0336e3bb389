/*
 * Singleton that keeps one on/off setting in PreferenceUtil: whether automatic recovery by
 * restarting the machine is allowed after a Wi-Fi failure.
 */
package com.renbenix.obtenix.network.connectivity;

import com.renbenix.obtenix.qmsdk.util.PreferenceUtil;

public class WifiConnectivityFailSettingStorage
{
    // wifi异常时是否允许自动恢复
    private static final String PREF_KEY_WIFI_FAIL_RECOVER = "qm.pref.wififailrecover";

    private static final WifiConnectivityFailSettingStorage ourInstance = new WifiConnectivityFailSettingStorage();

    public static WifiConnectivityFailSettingStorage getInstance()
    {
        return ourInstance;
    }

    private WifiConnectivityFailSettingStorage()
    {
    }

    /**
     * 是否允许wifi异常时自动恢复（重启机器）
     */
    public boolean isWifiFailRecoverEnabled()
    {
        // A setting that was never stored reads as true, meaning enabled;
        // WifiConnectivityFailReopener checks it before showing its power-off dialog.
        return PreferenceUtil.getInstance().getBoolean(PREF_KEY_WIFI_FAIL_RECOVER, true);
    }

    /**
     * 设置是否允许wifi异常时自动恢复（重启机器）
     */
    public void setWifiFailRecoverEnabled(boolean enabled)
    {
        PreferenceUtil.getInstance().setBoolean(PREF_KEY_WIFI_FAIL_RECOVER, enabled);
    }
}
