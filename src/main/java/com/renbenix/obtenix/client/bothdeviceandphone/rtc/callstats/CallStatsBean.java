/*
 * Call stats bean that extends the SDK default bean with one display text string, stored in a
 * package-visible field and exposed through a plain getter and setter.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.callstats;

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
