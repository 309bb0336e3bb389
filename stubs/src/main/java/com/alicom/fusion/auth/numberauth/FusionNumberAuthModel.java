// Stand-in for the Alicom fusion number sign-in SDK (not served): one-key sign-in is unavailable here.
package com.alicom.fusion.auth.numberauth;

import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.AuthUIControlClickListener;

import java.util.ArrayList;
import java.util.List;

/** The one-key sign-in page's settings: UI config, click listener and custom layouts. */
public class FusionNumberAuthModel {
    private final AuthUIConfig.Builder builder = new AuthUIConfig.Builder();
    private final List<AuthRegisterXmlConfig> xmlConfigs = new ArrayList<>();
    private AuthUIControlClickListener uiClickListener;
    private boolean otherPhoneLoginChosen;

    public AuthUIConfig.Builder getBuilder() {
        return builder;
    }

    public void setUiClickListener(AuthUIControlClickListener listener) {
        this.uiClickListener = listener;
    }

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
        xmlConfigs.add(config);
    }

    public void removeAuthRegisterXmlConfig() {
        xmlConfigs.clear();
    }

    /** The user leaves the one-key page for another phone number (the SMS-code node). */
    public void otherPhoneLogin() {
        otherPhoneLoginChosen = true;
    }

    public boolean isOtherPhoneLoginChosen() {
        return otherPhoneLoginChosen;
    }
}
