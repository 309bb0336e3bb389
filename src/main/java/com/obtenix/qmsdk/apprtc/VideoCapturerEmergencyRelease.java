/*
 * Contract for forcing a capturer to release after stopping it has timed out.
 */
package com.obtenix.qmsdk.apprtc;

public interface VideoCapturerEmergencyRelease {
    boolean forceReleaseAfterStopTimeout(String reason);
}
