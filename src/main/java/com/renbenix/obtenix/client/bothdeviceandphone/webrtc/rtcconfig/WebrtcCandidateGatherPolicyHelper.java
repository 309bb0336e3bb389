/*
 * Reads and writes the ICE candidate gathering policy as a string under
 * "com.renbenix.webrtc.RTC_CONFIG_GATHERING_POLICY" in the shared WebrtcConfigXjbStorageImpl
 * store.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.webrtc.rtcconfig;

import android.text.TextUtils;

import com.renbenix.obtenix.client.bothdeviceandphone.webrtc.WebrtcConfigXjbStorageImpl;
import com.renbenix.obtenix.log.Logger;

public class WebrtcCandidateGatherPolicyHelper {

    public boolean isCandidateGatherContinually() {
        Logger.info("isCandidateGatherContinually");
        // Only the exact string "true" counts, so "TRUE", "1" or an unset key give false. The
        // setter below stores its argument unchanged.
        return "true".equals(WebrtcConfigXjbStorageImpl.getInstance().getParameter("com.renbenix.webrtc.RTC_CONFIG_GATHERING_POLICY"));
    }

    public void setCandidateGatherContinually(String policy) {
        Logger.info("setCandidateGatherContinuallyMirror:" + policy);
        WebrtcConfigXjbStorageImpl.getInstance().setParameter("com.renbenix.webrtc.RTC_CONFIG_GATHERING_POLICY", policy);
    }

    public boolean isCandidateGatherPolicyConfigExist() {
        Logger.info("isCandidateGatherPolicyConfigExist");
        // The two-argument read supplies "" when the key is absent, so this is true once any
        // non-empty value has been saved, whatever that value is.
        return !TextUtils.isEmpty(WebrtcConfigXjbStorageImpl.getInstance().getParameter("com.renbenix.webrtc.RTC_CONFIG_GATHERING_POLICY", ""));
    }
}
