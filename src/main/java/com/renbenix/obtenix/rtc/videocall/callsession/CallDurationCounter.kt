/*
 * Measures connected-call time from two wall-clock stamps, where 0 means unset. callDurationTime
 * returns -1 before the start stamp, the fixed span once the end stamp is set, or the running time
 * otherwise.
 */
package com.renbenix.obtenix.rtc.videocall.callsession

class CallDurationCounter {
    private var callConnectedStartTime = 0L
    private var callConnectedEndTime = 0L

    fun triggerConnectedStartTime(){
        callConnectedStartTime = System.currentTimeMillis()
    }

    fun triggerConnectedEndTime(){
        callConnectedEndTime = System.currentTimeMillis()
    }

    val callDurationTime:Long
        /**
         *
         * @return 通话持续时间，如果未计算好返回-1
         */
        get() {
            return when (callConnectedStartTime) {
                0L -> -1
                else -> {
                    // For example, with start 1000: an end of 5000 gives 4000. An end of 0, or a
                    // stale end below a newer start, gives now minus 1000.
                    when (callConnectedEndTime) {
                        in callConnectedStartTime..Long.MAX_VALUE -> callConnectedEndTime - callConnectedStartTime
                        else -> System.currentTimeMillis() - callConnectedStartTime
                    }
                }
            }
        }

    fun reset(){
        callConnectedStartTime = 0L
        callConnectedEndTime = 0L
    }
}
