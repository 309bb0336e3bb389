/*
 * Data holder that adds an app version string and an apuppet version string to the common stateful
 * reply notification, each read and written through a plain getter and setter.
 */
package com.renbenix.obtenix.rtc.notification.entity.statefulsubtype;

import com.renbenix.obtenix.rtc.notification.entity.StatefulReplyCommonNotification;

public class StatefulReplyApuppetControl extends StatefulReplyCommonNotification {
    String appVersion;
    String apuppetVersion;

    public String getApuppetVersion() {
        return apuppetVersion;
    }

    public void setApuppetVersion(String apuppetVersion) {
        this.apuppetVersion = apuppetVersion;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }
}
