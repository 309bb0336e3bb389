/*
 * Defines the integer call-way codes and folds any incoming value into a usable one, with video as
 * the fallback.
 */
package com.renbenix.obtenix.rtc;

public class CallWayEnum {

    /** 语音通话 */
    public static final int CALL_WAY_AUDIO = 2;
    /** 监护 */
    public static final int CALL_WAY_MONITOR = 3;
    /** 屏幕共享 */
    public static final int CALL_WAY_SCREEN_SHARING = 4;
    /** 视频通话 */
    public static final int CALL_WAY_VIDEO = 1;
    /** 未知 */
    public static final int CALL_WAY_UNDEFINED = 0;
    /** 默认通话方式为视频 */
    public static final int CALL_WAY_DEFAULT = CALL_WAY_VIDEO;

    private static final int CALL_WAY_MIN_VALUE = 1;
    private static final int CALL_WAY_MAX_VALUE = 4;

    public static int getCallWayRobustly(Integer callWay) {

        // Null or any value outside 1..4 becomes video (1). For example, 0 (the undefined code)
        // and 5 both come back as 1, while 3 passes through unchanged.
        if( callWay == null || callWay < CALL_WAY_MIN_VALUE || callWay > CALL_WAY_MAX_VALUE ){
            callWay = CALL_WAY_DEFAULT;
        }

        return callWay;
    }
}
