/*
 * Joins WebRTC stats reports into one string, with each report's toString followed by a newline.
 * Null or empty input returns null, not an empty string.
 */
package com.renbenix.obtenix.qmsdk.webrtc.util;

import org.webrtc.StatsReport;

public class StatsReportPrinter {
    public String formatList(StatsReport[] reports) {
        if (reports != null && reports.length > 0) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < reports.length; i++) {
                builder.append(reports[i].toString());
                builder.append("\n");
            }
            return builder.toString();
        }
        return null;
    }
}
