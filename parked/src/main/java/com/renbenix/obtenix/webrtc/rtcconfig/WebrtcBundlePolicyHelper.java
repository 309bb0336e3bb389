/*
 * Stores the bundle policy under two keys, a newer one and a legacy one, and each key uses its own
 * numeric code for the same policy. Each setter writes both keys, while the getters read only the
 * newer key. For example, balanced is "3" under the newer key and "0" under the legacy key.
 */
package com.renbenix.obtenix.webrtc.rtcconfig;

import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.webrtc.WebrtcConfigXjbStorageImpl;

public class WebrtcBundlePolicyHelper {
    public static final String KEY_BUNDLE_POLICY_LEGACY = "BundlePolicy";
    public static final String VALUE_BUNDLE_POLICY_LEGACY_BALANCED = "0";
    public static final String VALUE_BUNDLE_POLICY_LEGACY_MAXBUNDLE = "1";
    public static final String VALUE_BUNDLE_POLICY_LEGACY_MAXCOMPAT = "2";

    /**
     * Newer-key codes start at 1 for max-bundle, so they must not be mixed with the legacy codes
     * above.
     */
    public static String KEY_RTC_CONFIG_BUNDLE_POLICY = "com.renbenix.webrtc.RTC_CONFIG_BUNDLE_POLICY";
    public static String VALUE_RTC_CONFIG_BUNDLE_POLICY_MAXBUNDLE = "1";
    public static String VALUE_RTC_CONFIG_BUNDLE_POLICY_MAXCOMPAT = "2";
    public static String VALUE_RTC_CONFIG_BUNDLE_POLICY_BALANCED = "3";

    public boolean isBundlePolicyBalanced() {
        Logger.info("isBundlePolicyBalanced");
        // Each getter logs its name before reading the value.
        return VALUE_RTC_CONFIG_BUNDLE_POLICY_BALANCED.equals(WebrtcConfigXjbStorageImpl.getInstance().getParameter(KEY_RTC_CONFIG_BUNDLE_POLICY));
    }

    public boolean isBundlePolicyMaxBundle() {
        Logger.info("isBundlePolicyMaxBundle");
        // Max-bundle is the fallback when neither max-compat nor balanced is stored
        return !isBundlePolicyMaxCompat() && !isBundlePolicyBalanced();
    }

    public boolean isBundlePolicyMaxCompat() {
        Logger.info("isBundlePolicyMaxCompat");
        return VALUE_RTC_CONFIG_BUNDLE_POLICY_MAXCOMPAT.equals(WebrtcConfigXjbStorageImpl.getInstance().getParameter(KEY_RTC_CONFIG_BUNDLE_POLICY));
    }

    /**
     * The newer key is written first and the legacy key second; the setters keep the two keys in
     * step only when all writes go through them.
     */
    public void setBundlePolicyBalanced() {
        setBundlePolicy(VALUE_RTC_CONFIG_BUNDLE_POLICY_BALANCED);
        WebrtcConfigXjbStorageImpl.getInstance().setParameter(KEY_BUNDLE_POLICY_LEGACY, VALUE_BUNDLE_POLICY_LEGACY_BALANCED);
    }

    public void setBundlePolicyMaxBundle() {
        setBundlePolicy(VALUE_RTC_CONFIG_BUNDLE_POLICY_MAXBUNDLE);
        WebrtcConfigXjbStorageImpl.getInstance().setParameter(KEY_BUNDLE_POLICY_LEGACY, VALUE_BUNDLE_POLICY_LEGACY_MAXBUNDLE);
    }

    public void setBundlePolicyMaxCompat() {
        setBundlePolicy(VALUE_RTC_CONFIG_BUNDLE_POLICY_MAXCOMPAT);
        WebrtcConfigXjbStorageImpl.getInstance().setParameter(KEY_BUNDLE_POLICY_LEGACY, VALUE_BUNDLE_POLICY_LEGACY_MAXCOMPAT);
    }

    private void setBundlePolicy(String bundlePolicy) {
        Logger.info("setBundlePolicy:" + bundlePolicy);
        WebrtcConfigXjbStorageImpl.getInstance().setParameter(KEY_RTC_CONFIG_BUNDLE_POLICY, bundlePolicy);
    }
}
