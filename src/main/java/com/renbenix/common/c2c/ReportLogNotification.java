/*
 * A Notification subtype carrying a report's int version plus phone type, SDK version, system
 * version and error text as strings; accessors store and return values unchanged.
 */
package com.renbenix.common.c2c;

import com.renbenix.obtenix.kmp.client.common.rtc.notification.Notification;

public class ReportLogNotification extends Notification {
    /**
     * version is a primitive int, so it reads 0 until set, while the string fields read null.
     */
    int version;
    String phone_type;
    String sdk_ver;
    String system_ver;
    String error;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getPhone_type() {
        return phone_type;
    }

    public void setPhone_type(String phone_type) {
        this.phone_type = phone_type;
    }

    public String getSdk_ver() {
        return sdk_ver;
    }

    public void setSdk_ver(String sdk_ver) {
        this.sdk_ver = sdk_ver;
    }

    public String getSystem_ver() {
        return system_ver;
    }

    public void setSystem_ver(String system_ver) {
        this.system_ver = system_ver;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
