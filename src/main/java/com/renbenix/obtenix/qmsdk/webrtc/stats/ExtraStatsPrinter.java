/*
 * Eagerly created singleton whose printExtra accepts a stats parser but has an empty body, so
 * calls do nothing.
 */
package com.renbenix.obtenix.qmsdk.webrtc.stats;

public class ExtraStatsPrinter {
    private static final ExtraStatsPrinter ourInstance = new ExtraStatsPrinter();

    public static ExtraStatsPrinter getInstance() {
        return ourInstance;
    }

    private ExtraStatsPrinter() {
    }

    public void printExtra(StatsReportParser parser){

    }
}
