/*
 * Keeps extra WebRTC field trials as one concatenated string under
 * "com.renbenix.webrtc.RTC_EXTRA_FIELD_TRIALS_PARAM" in the shared WebrtcConfigXjbStorageImpl
 * store. Add, remove and check each read that string and work by plain substring search, so
 * callers pass trials in their full "Name/Group/" form. The balanced-degradation methods wrap one
 * such trial in these calls.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.webrtc.fieldtrial;

import com.renbenix.obtenix.client.bothdeviceandphone.webrtc.WebrtcConfigXjbStorageImpl;
import com.renbenix.obtenix.log.Logger;

public class FieldTrialHelper {
    public boolean isExtraFieldTrialEnabled(final String fieldTrial) {
        final String extraFieldTrialStr = WebrtcConfigXjbStorageImpl.getInstance().getParameter("com.renbenix.webrtc.RTC_EXTRA_FIELD_TRIALS_PARAM");
        if(extraFieldTrialStr == null) {
            return false;
        }
        // This is a substring test, so it is true wherever the given text appears anywhere in the
        // stored string.
        return extraFieldTrialStr.contains(fieldTrial);
    }

    public void addExtraFieldTrial(final String extraFieldTrial) {
        String extraFieldTrialStr = WebrtcConfigXjbStorageImpl.getInstance().getParameter("com.renbenix.webrtc.RTC_EXTRA_FIELD_TRIALS_PARAM");
        if(extraFieldTrialStr == null) {
            extraFieldTrialStr = "";
        }
        if(extraFieldTrialStr.contains(extraFieldTrial)) {
            return;
        }
        // Trials are appended with no separator, relying on each one ending in "/". For example,
        // "" plus "WebRTC-Video-BalancedDegradation/Enabled/" stores just that trial, and a later
        // add of "X/Y/" yields "WebRTC-Video-BalancedDegradation/Enabled/X/Y/".
        extraFieldTrialStr = extraFieldTrialStr + extraFieldTrial;
        WebrtcConfigXjbStorageImpl.getInstance().setParameter("com.renbenix.webrtc.RTC_EXTRA_FIELD_TRIALS_PARAM", extraFieldTrialStr);
    }

    public void removeExtraFieldTrial(final String extraFieldTrial) {
        String extraFieldTrialStr = WebrtcConfigXjbStorageImpl.getInstance().getParameter("com.renbenix.webrtc.RTC_EXTRA_FIELD_TRIALS_PARAM");
        if(extraFieldTrialStr == null) {
            return;
        }
        if(!extraFieldTrialStr.contains(extraFieldTrial)) {
            return;
        }
        // replace drops every occurrence of the trial and leaves the remaining text joined as it
        // was.
        extraFieldTrialStr = extraFieldTrialStr.replace(extraFieldTrial, "");
        WebrtcConfigXjbStorageImpl.getInstance().setParameter("com.renbenix.webrtc.RTC_EXTRA_FIELD_TRIALS_PARAM", extraFieldTrialStr);
    }

    public boolean isVideoBalanceDegradation() {
        return isExtraFieldTrialEnabled("WebRTC-Video-BalancedDegradation/Enabled/");
    }

    public void setVideoBalanceDegradation(final boolean enabled) {
        if(enabled) {
            addExtraFieldTrial("WebRTC-Video-BalancedDegradation/Enabled/");
        } else {
            removeExtraFieldTrial("WebRTC-Video-BalancedDegradation/Enabled/");
        }
    }

    public void changeDefaultFieldTrialDynamically(String fieldTrialsStrOrOneFiledTrial) {
        Logger.info("changeDefaultFieldTrialDynamically:" + fieldTrialsStrOrOneFiledTrial);
        // Goes through setDefaultValueMapDynamic rather than setParameter, and takes either a
        // whole trials string or a single trial unchanged.
        WebrtcConfigXjbStorageImpl.getInstance().setDefaultValueMapDynamic("com.renbenix.webrtc.RTC_EXTRA_FIELD_TRIALS_PARAM", fieldTrialsStrOrOneFiledTrial);
    }
}
