/*
 * Manages a single string of concatenated WebRTC field-trial entries in config storage. Each entry
 * is tested, added or removed by plain substring operations. The balanced-degradation methods are
 * thin wrappers that pass one fixed entry through that add/remove/contains path. A separate method
 * replaces the fallback value in the storage's dynamic default map.
 */
package com.renbenix.obtenix.webrtc.fieldtrial;

import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.webrtc.WebrtcConfigXjbStorageImpl;

public class FieldTrialHelper {
    public boolean isExtraFieldTrialEnabled(String fieldTrial) {
        String extraFieldTrialParam = WebrtcConfigXjbStorageImpl.getInstance().getParameter(Constant.RTC_EXTRA_FIELD_TRIALS_PARAM);
        if (extraFieldTrialParam == null) {
            return false;
        }
        // This is a substring test, so it also matches when fieldTrial appears inside a longer
        // entry.
        return extraFieldTrialParam.contains(fieldTrial);
    }

    public void addExtraFieldTrial(String fieldTrial) {
        String extraFieldTrialParam = WebrtcConfigXjbStorageImpl.getInstance().getParameter(Constant.RTC_EXTRA_FIELD_TRIALS_PARAM);
        if (extraFieldTrialParam == null) {
            extraFieldTrialParam = "";
        }
        // The contains check keeps the same entry from being appended twice.
        if (extraFieldTrialParam.contains(fieldTrial)) {
            return;
        }
        // Entries are joined with no separator; each entry carries its own trailing slash, as in
        // "WebRTC-Video-BalancedDegradation/Enabled/".
        extraFieldTrialParam += fieldTrial;
        WebrtcConfigXjbStorageImpl.getInstance().setParameter(Constant.RTC_EXTRA_FIELD_TRIALS_PARAM, extraFieldTrialParam);
    }

    public void removeExtraFieldTrial(String fieldTrial) {
        String extraFieldTrialParam = WebrtcConfigXjbStorageImpl.getInstance().getParameter(Constant.RTC_EXTRA_FIELD_TRIALS_PARAM);
        if (extraFieldTrialParam == null) {
            return;
        }
        if (!extraFieldTrialParam.contains(fieldTrial)) {
            return;
        }
        // replace removes every occurrence of the entry, not just the first.
        extraFieldTrialParam = extraFieldTrialParam.replace(fieldTrial, "");
        WebrtcConfigXjbStorageImpl.getInstance().setParameter(Constant.RTC_EXTRA_FIELD_TRIALS_PARAM, extraFieldTrialParam);
    }

    public boolean isVideoBalanceDegradation() {
        return isExtraFieldTrialEnabled(Constant.WEBRTC_VIDEO_BALANCEDDEGRADATION_ENABLED);
    }

    public void setVideoBalanceDegradation(boolean enable) {
        if (enable) {
            addExtraFieldTrial(Constant.WEBRTC_VIDEO_BALANCEDDEGRADATION_ENABLED);
        } else {
            removeExtraFieldTrial(Constant.WEBRTC_VIDEO_BALANCEDDEGRADATION_ENABLED);
        }
    }

    /**
     * Logs, then writes the dynamic default map entry instead of the stored parameter that add and
     * remove change.
     */
    public void changeDefaultFieldTrialDynamically(String fieldTrialParam) {
        Logger.info("changeDefaultFieldTrialDynamically:" + fieldTrialParam);
        WebrtcConfigXjbStorageImpl.getInstance().setDefaultValueMapDynamic(Constant.RTC_EXTRA_FIELD_TRIALS_PARAM, fieldTrialParam);
    }

    private class Constant {
        private static final String WEBRTC_VIDEO_BALANCEDDEGRADATION_ENABLED = "WebRTC-Video-BalancedDegradation/Enabled/";

        private static final String RTC_EXTRA_FIELD_TRIALS_PARAM = "com.renbenix.webrtc.RTC_EXTRA_FIELD_TRIALS_PARAM";
    }
}
