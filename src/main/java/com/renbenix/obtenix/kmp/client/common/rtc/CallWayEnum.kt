/*
 * Holds integer codes for call modes and clamps incoming values: getCallWayRobustly passes 1
 * through 4 through unchanged and maps null or out-of-range values to the video default.
 */
package com.renbenix.obtenix.kmp.client.common.rtc

object CallWayEnum{
    const val CALL_WAY_UNDEFINED = 0
    const val CALL_WAY_VIDEO = 1
    const val CALL_WAY_AUDIO = 2
    const val CALL_WAY_MONITOR = 3
    const val CALL_WAY_SCREEN_SHARING = 4
    private const val CALL_WAY_MIN_VALUE = CALL_WAY_VIDEO
    private const val CALL_WAY_MAX_VALUE = CALL_WAY_SCREEN_SHARING
    val CALL_WAY_DEFAULT =  CALL_WAY_VIDEO
    /**
     * @param callWay 过来的值如果空或者越界，就返回默认值
     */
    fun getCallWayRobustly(callWay:Int?):Int{
        // Example: 0 (UNDEFINED) and 5 both fall outside 1..4 and yield 1, so UNDEFINED is never
        // returned.
        return if (callWay == null || callWay < CALL_WAY_MIN_VALUE || callWay > CALL_WAY_MAX_VALUE) {
            CALL_WAY_DEFAULT;
        } else {
            callWay;
        }
    }
}
