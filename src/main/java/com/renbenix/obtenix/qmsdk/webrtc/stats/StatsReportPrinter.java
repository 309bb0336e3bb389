/*
 * Turns WebRTC stats into text: the legacy report array becomes one report per line, and the newer
 * report object becomes its own string form.
 */
package com.renbenix.obtenix.qmsdk.webrtc.stats;

import org.webrtc.RTCStatsReport;
import org.webrtc.StatsReport;

public class StatsReportPrinter {

    /**
     * Returns null for a null or empty array.
     */
    @Deprecated
    public String formatList(StatsReport[] reports) {

        if(reports == null || reports.length <= 0) {
            return null;
        }

        StringBuilder builder = new StringBuilder();
        for(int i = 0; i < reports.length; i ++) {
            builder.append(reports[i].toString());
            builder.append('\n');
        }

        return builder.toString();
    }

    /**
     * Returns null for null input; otherwise the result is whatever the report's toString gives.
     */
    public String formatList(RTCStatsReport reports) {

        if(reports == null) {
            return null;
        }

        return reports.toString();
    }
}
