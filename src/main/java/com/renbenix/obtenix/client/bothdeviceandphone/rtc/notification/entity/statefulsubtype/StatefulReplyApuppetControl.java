/*
 * A reply notification built on the common stateful reply. It adds two version strings, one for
 * apuppet and one for the app, both in package-visible fields that stay null until set.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype;

import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.StatefulReplyCommonNotification;

public class StatefulReplyApuppetControl extends StatefulReplyCommonNotification {
    String apuppetVersion;

    public String getApuppetVersion() {
        return apuppetVersion;
    }

    public void setApuppetVersion(String apuppetVersion) {
        this.apuppetVersion = apuppetVersion;
    }
    String appVersion;

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }
}
