/*
 * Two ring-duration limits: the overall ring timeout and the auto-accept threshold.
 */
package com.renbenix.obtenix.rtc.callring

object CallRingTimeConst {
    const val MAX_CALL_RING_TIME_OUT = 60
    const val MAX_CALL_RING_TIME_FOR_AUTO_ACCEPT = 15
}
