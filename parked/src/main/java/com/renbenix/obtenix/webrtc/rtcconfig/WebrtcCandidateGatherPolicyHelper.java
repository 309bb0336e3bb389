/*
 * Reads and writes the continual candidate-gathering flag as a string in config storage, and
 * reports whether any value is set.
 */
package com.renbenix.obtenix.webrtc.rtcconfig;

import android.text.TextUtils;

import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.webrtc.WebrtcConfigXjbStorageImpl;

public class WebrtcCandidateGatherPolicyHelper {
    public boolean isCandidateGatherContinually() {
        Logger.info("isCandidateGatherContinually");
        // Only the exact lowercase string "true" counts; "TRUE" or "1" read as false.
        return "true".equals(WebrtcConfigXjbStorageImpl.getInstance().getParameter(Constant.KEY_CONFIG_GATHERING_POLICY));
    }

    public void setCandidateGatherContinually(String candidateGatherContinuallyMirror) {
        Logger.info("setCandidateGatherContinuallyMirror:" + candidateGatherContinuallyMirror);
        // Stores the given string unchanged, so the check above decides what counts as true.
        WebrtcConfigXjbStorageImpl.getInstance().setParameter(Constant.KEY_CONFIG_GATHERING_POLICY, candidateGatherContinuallyMirror);
    }

    public boolean isCandidateGatherPolicyConfigExist() {
        Logger.info("isCandidateGatherPolicyConfigExist");
        // Passes "" as the fallback, so a missing key and a stored empty string both count as not
        // configured.
        return !TextUtils.isEmpty(WebrtcConfigXjbStorageImpl.getInstance().getParameter(Constant.KEY_CONFIG_GATHERING_POLICY, ""));
    }

    private class Constant {
        private static final String KEY_CONFIG_GATHERING_POLICY = "com.renbenix.webrtc.RTC_CONFIG_GATHERING_POLICY";
    }
}
