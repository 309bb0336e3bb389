/*
 * Throttles performance reporting. While the "UploadMonitor" preference equals "1", only every
 * fifth call to reportPerformanceIfNeeded forwards its arguments to the common upload method, with
 * an empty string in the third position.
 */
package com.renbenix.obtenix.qmsdk.webrtc.stats;

import com.obtenix.qmsdk.SdkContext;
import com.obtenix.qmsdk.common.UploadComonMethod;

@Deprecated
public class StatsReportUploadManager {

    private static final StatsReportUploadManager ourInstance = new StatsReportUploadManager();

    public static StatsReportUploadManager getInstance() {
        return ourInstance;
    }

    private StatsReportUploadManager() {
    }

    /**
     * Position in the five-call cycle. It is shared by every caller of the singleton, and calls
     * made while monitoring is off leave it unchanged.
     */
    private int timenum = 1;
    public void reportPerformanceIfNeeded(String src, String dst, String purpose, String state, String callId, String extra) {
        try {
            if (!SdkContext.getSdkPreferenceUtilInst().getString("UploadMonitor", "0").equals("1")) {
                return;
            }

            // Trace from 1: counts 1 to 4 skip, and count 5 uploads and resets to 1, so calls 5,
            // 10 and 15 upload.
            if (timenum >= 5) {
                UploadComonMethod.reportPerformance(src, dst, "", purpose, state, callId, extra);
            }

            if (timenum == 5) {
                timenum = 1;
            } else {
                timenum++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
