/*
 * Extends the common stateful reply with an app version and a setting value. Both are plain
 * strings in package-visible fields, and their getters return them unchanged.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype;

import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.StatefulReplyCommonNotification;

public class StatefulReplySettingControl extends StatefulReplyCommonNotification {
    String appVersion;
    String settingValue;

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getSettingValue() {
        return settingValue;
    }

    public void setSettingValue(String settingValue) {
        this.settingValue = settingValue;
    }
}
