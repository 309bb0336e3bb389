/*
 * Extends the SDK's default call stats bean with one text field, set and read as is, for showing
 * stats.
 */
package com.renbenix.obtenix.rtc.callstats;

import com.renbenix.obtenix.qmsdk.rtc.callstats.DefaultCallStatsBean;

public class CallStatsBean extends DefaultCallStatsBean {
    String displayStatsText;

    public String getDisplayStatsText() {
        return displayStatsText;
    }

    public void setDisplayStatsText(String displayStatsText) {
        this.displayStatsText = displayStatsText;
    }
}
