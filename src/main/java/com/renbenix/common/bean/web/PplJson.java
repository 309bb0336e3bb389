/*
 * Plain holder for a device logo string and its redirect URL string, with one getter and one
 * setter per field and no checks on either value.
 */
package com.renbenix.common.bean.web;

public class PplJson {
    String deviceLogo;
    String deviceLogoRedirectUrl;

    public String getDeviceLogo() {
        return deviceLogo;
    }

    public void setDeviceLogo(String deviceLogo) {
        this.deviceLogo = deviceLogo;
    }

    public String getDeviceLogoRedirectUrl() {
        return deviceLogoRedirectUrl;
    }

    public void setDeviceLogoRedirectUrl(String deviceLogoRedirectUrl) {
        this.deviceLogoRedirectUrl = deviceLogoRedirectUrl;
    }
}
