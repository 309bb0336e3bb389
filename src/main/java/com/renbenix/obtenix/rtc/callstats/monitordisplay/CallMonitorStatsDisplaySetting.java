/*
 * Keeps three on/off display choices for call monitoring in the SDK preference store as the
 * strings "1" and "0". The choices are whether monitor stats are shown, whether the device monitor
 * panel is expanded, and whether the phone monitor panel is expanded. Each getter reads the stored
 * string on every call and nothing is cached here, so the next read sees a setter's change.
 */
package com.renbenix.obtenix.rtc.callstats.monitordisplay;

import com.renbenix.obtenix.qmsdk.common.util.SdkPreferenceUtil;

/**
 * 用于封装是否显示呼叫监聊参数
 *
 */
public class CallMonitorStatsDisplaySetting {
    private static final CallMonitorStatsDisplaySetting ourInstance = new CallMonitorStatsDisplaySetting();

    public static CallMonitorStatsDisplaySetting getInstance() {
        return ourInstance;
    }

    private final String PREF_KEY_CALL_MONITOR_STATS_DISPLAY = "OpenMonitor";

    private final String PREF_KEY_DEVICE_CALL_MONITOR_PANEL_EXPANDED = "DeviceCallMonitorPanelExpanded";
    private final String PREF_KEY_PHONE_CALL_MONITOR_PANEL_EXPANDED = "PhoneCallMonitorPanelExpanded";

    private CallMonitorStatsDisplaySetting() {
    }

    public boolean isCallMonitorStatsEnabled() {
        // Defaults to "0", so stats stay hidden until enabled; any stored value other than "1"
        // also reads as off.
        final String value = SdkPreferenceUtil.getInstance().getString(PREF_KEY_CALL_MONITOR_STATS_DISPLAY, "0");
        return value.equals("1");
    }

    public void setCallMonitorStatsEnabled(boolean enabled) {
        SdkPreferenceUtil.getInstance().setString(PREF_KEY_CALL_MONITOR_STATS_DISPLAY, enabled ? "1" : "0");
    }

    public boolean isDeviceCallMonitorPanelExpanded() {
        return isCallMonitorPanelExpanded(PREF_KEY_DEVICE_CALL_MONITOR_PANEL_EXPANDED);
    }

    public void setDeviceCallMonitorPanelExpanded(boolean enabled) {
        setCallMonitorPanelExpanded(PREF_KEY_DEVICE_CALL_MONITOR_PANEL_EXPANDED, enabled);
    }

    public boolean isPhoneCallMonitorPanelExpanded() {
        return isCallMonitorPanelExpanded(PREF_KEY_PHONE_CALL_MONITOR_PANEL_EXPANDED);
    }

    public void setPhoneCallMonitorPanelExpanded(boolean enabled) {
        setCallMonitorPanelExpanded(PREF_KEY_PHONE_CALL_MONITOR_PANEL_EXPANDED, enabled);
    }

    private boolean isCallMonitorPanelExpanded(String prefKey) {
        // Unlike the stats flag, panels default to "1", so a panel that was never set reads as
        // expanded.
        final String value = SdkPreferenceUtil.getInstance().getString(prefKey, "1");
        return value.equals("1");
    }

    private void setCallMonitorPanelExpanded(String prefKey, boolean enabled) {
        SdkPreferenceUtil.getInstance().setString(prefKey, enabled ? "1" : "0");
    }

}
