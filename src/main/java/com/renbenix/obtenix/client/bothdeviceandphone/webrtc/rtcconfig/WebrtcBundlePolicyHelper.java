/*
 * Stores the WebRTC bundle policy under "com.renbenix.webrtc.RTC_CONFIG_BUNDLE_POLICY" and mirrors
 * each choice into the older "BundlePolicy" key, whose codes differ. Balanced is "3" in the new
 * key but "0" in the old one, while max-bundle "1" and max-compat "2" match in both. Only the new
 * key is read back.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.webrtc.rtcconfig;

import com.renbenix.obtenix.client.bothdeviceandphone.webrtc.WebrtcConfigXjbStorageImpl;
import com.renbenix.obtenix.log.Logger;

public class WebrtcBundlePolicyHelper {

    public static final String KEY_BUNDLE_POLICY_LEGACY = "BundlePolicy";
    public static final String VALUE_BUNDLE_POLICY_LEGACY_BALANCED = "0";
    public static final String VALUE_BUNDLE_POLICY_LEGACY_MAXBUNDLE = "1";
    public static final String VALUE_BUNDLE_POLICY_LEGACY_MAXCOMPAT = "2";

    /**
     * 默认参数使用：MaxBundle
     */
    public static String VALUE_RTC_CONFIG_BUNDLE_POLICY_BALANCED = "3";
    public static String VALUE_RTC_CONFIG_BUNDLE_POLICY_MAXBUNDLE = "1";
    public static String VALUE_RTC_CONFIG_BUNDLE_POLICY_MAXCOMPAT = "2";

    public boolean isBundlePolicyBalanced() {
        Logger.info("isBundlePolicyBalanced");
        // This is an exact match against "3", so an unset (null) value gives false.
        return VALUE_RTC_CONFIG_BUNDLE_POLICY_BALANCED.equals(WebrtcConfigXjbStorageImpl.getInstance().getParameter("com.renbenix.webrtc.RTC_CONFIG_BUNDLE_POLICY"));
    }

    public boolean isBundlePolicyMaxBundle() {
        Logger.info("isBundlePolicyMaxBundle");
        // Max-bundle is the fallback for any stored value other than "2" or "3", so an unset key,
        // "1" and "0" all give true.
        return !isBundlePolicyMaxCompat() && !isBundlePolicyBalanced();
    }

    public boolean isBundlePolicyMaxCompat() {
        Logger.info("isBundlePolicyMaxCompat");
        return VALUE_RTC_CONFIG_BUNDLE_POLICY_MAXCOMPAT.equals(WebrtcConfigXjbStorageImpl.getInstance().getParameter("com.renbenix.webrtc.RTC_CONFIG_BUNDLE_POLICY"));
    }

    public void setBundlePolicyBalanced() {
        // Each setter writes both keys, the new one first and then the legacy one, so both keys
        // name the same policy.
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

    private void setBundlePolicy(String value) {
        Logger.info("setBundlePolicy:" + value);
        WebrtcConfigXjbStorageImpl.getInstance().setParameter("com.renbenix.webrtc.RTC_CONFIG_BUNDLE_POLICY", value);
    }
}
