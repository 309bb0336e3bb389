// Stand-in for the Alicom fusion number sign-in SDK (not served): one-key sign-in is unavailable here.
package com.mobile.auth.gatewayauth;

import android.graphics.drawable.Drawable;

import java.util.HashMap;
import java.util.Map;

/** The one-key page's look: the builder keeps each value under its setter's name. */
public class AuthUIConfig {
    private final Map<String, Object> values;

    private AuthUIConfig(Map<String, Object> values) {
        this.values = values;
    }

    public Object get(String name) {
        return values.get(name);
    }

    public static class Builder {
        private final Map<String, Object> values = new HashMap<>();

        public Builder setPrivacyOneColor(int value) {
            values.put("setPrivacyOneColor", value);
            return this;
        }

        public Builder setPrivacyTwoColor(int value) {
            values.put("setPrivacyTwoColor", value);
            return this;
        }

        public Builder setPrivacyThreeColor(int value) {
            values.put("setPrivacyThreeColor", value);
            return this;
        }

        public Builder setPrivacyOperatorColor(int value) {
            values.put("setPrivacyOperatorColor", value);
            return this;
        }

        public Builder setCheckBoxMarginTop(int value) {
            values.put("setCheckBoxMarginTop", value);
            return this;
        }

        public Builder setPrivacyAlertBefore(String value) {
            values.put("setPrivacyAlertBefore", value);
            return this;
        }

        public Builder setPrivacyAlertEnd(String value) {
            values.put("setPrivacyAlertEnd", value);
            return this;
        }

        public Builder setPrivacyAlertOneColor(int value) {
            values.put("setPrivacyAlertOneColor", value);
            return this;
        }

        public Builder setPrivacyAlertTwoColor(int value) {
            values.put("setPrivacyAlertTwoColor", value);
            return this;
        }

        public Builder setPrivacyAlertThreeColor(int value) {
            values.put("setPrivacyAlertThreeColor", value);
            return this;
        }

        public Builder setPrivacyAlertOperatorColor(int value) {
            values.put("setPrivacyAlertOperatorColor", value);
            return this;
        }

        public Builder setPrivacyBefore(String value) {
            values.put("setPrivacyBefore", value);
            return this;
        }

        public Builder setPrivacyEnd(String value) {
            values.put("setPrivacyEnd", value);
            return this;
        }

        public Builder setPrivacyOperatorIndex(int value) {
            values.put("setPrivacyOperatorIndex", value);
            return this;
        }

        public Builder setPrivacyConectTexts(String[] value) {
            values.put("setPrivacyConectTexts", value);
            return this;
        }

        public Builder setVendorPrivacyPrefix(String value) {
            values.put("setVendorPrivacyPrefix", value);
            return this;
        }

        public Builder setVendorPrivacySuffix(String value) {
            values.put("setVendorPrivacySuffix", value);
            return this;
        }

        public Builder setProtocolAction(String value) {
            values.put("setProtocolAction", value);
            return this;
        }

        public Builder hiddenLoginText(boolean value) {
            values.put("hiddenLoginText", value);
            return this;
        }

        public Builder hiddenNumberCountry(boolean value) {
            values.put("hiddenNumberCountry", value);
            return this;
        }

        public Builder setNumberFieldOffsetX(int value) {
            values.put("setNumberFieldOffsetX", value);
            return this;
        }

        public Builder setNumberLayoutGravity(int value) {
            values.put("setNumberLayoutGravity", value);
            return this;
        }

        public Builder setNumFieldOffsetY(int value) {
            values.put("setNumFieldOffsetY", value);
            return this;
        }

        public Builder setNumberSizeDp(int value) {
            values.put("setNumberSizeDp", value);
            return this;
        }

        public Builder setLogBtnOffsetY(int value) {
            values.put("setLogBtnOffsetY", value);
            return this;
        }

        public Builder setLogBtnBackgroundDrawable(Drawable value) {
            values.put("setLogBtnBackgroundDrawable", value);
            return this;
        }

        public Builder hiddenSwtichLogin(boolean value) {
            values.put("hiddenSwtichLogin", value);
            return this;
        }

        public Builder setPrivacyAlertTitleContent(String value) {
            values.put("setPrivacyAlertTitleContent", value);
            return this;
        }

        public Builder setPrivacyAlertBtnContent(String value) {
            values.put("setPrivacyAlertBtnContent", value);
            return this;
        }

        public Builder setAppPrivacyOne(String name, String url) {
            values.put("setAppPrivacyOne", new String[]{name, url});
            return this;
        }

        public Builder setAppPrivacyTwo(String name, String url) {
            values.put("setAppPrivacyTwo", new String[]{name, url});
            return this;
        }

        public AuthUIConfig create() {
            return new AuthUIConfig(new HashMap<>(values));
        }
    }
}
