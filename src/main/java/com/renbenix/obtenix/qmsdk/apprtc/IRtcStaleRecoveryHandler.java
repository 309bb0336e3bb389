/*
 * Receives a reason and a detailed report for a stale-RTC recovery event.
 */
package com.renbenix.obtenix.qmsdk.apprtc;

public interface IRtcStaleRecoveryHandler {

    void onRtcStaleRecovery(String reason, String detailedReport);
}
