/*
 * Carries a single untyped WebRTC stats object in a package-visible field, with a plain getter and
 * setter.
 */
package com.renbenix.obtenix.qmsdk.rtc.callstats;

public class DefaultCallStatsBean {
    Object webrtcStats;

    public Object getWebrtcStats() {
        return webrtcStats;
    }

    public void setWebrtcStats(Object webrtcStats) {
        this.webrtcStats = webrtcStats;
    }
}
