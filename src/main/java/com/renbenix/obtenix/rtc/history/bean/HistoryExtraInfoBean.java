/*
 * Mutable holder for one int missed-call reason code with a plain getter and setter; it defaults
 * to 0 until set.
 */
package com.renbenix.obtenix.rtc.history.bean;

public class HistoryExtraInfoBean {
    int missedCallReason;

    public int getMissedCallReason() {
        return missedCallReason;
    }

    public void setMissedCallReason(int missedCallReason) {
        this.missedCallReason = missedCallReason;
    }
}
