/*
 * Keeps a single eagerly built shared instance reached through getInstance, while the private
 * constructor stops other code from creating more.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.webrtc.stats;

import com.renbenix.obtenix.qmsdk.webrtc.stats.StatsReportParser;

public class ExtraStatsPrinter {
    private static final ExtraStatsPrinter ourInstance = new ExtraStatsPrinter();

    public static ExtraStatsPrinter getInstance() {
        return ourInstance;
    }

    private ExtraStatsPrinter() {
    }

    public void printExtra(StatsReportParser statsReportParser) {

    }
}
