/*
 * Shared millisecond durations and integer screen-light status codes used by the screen-light
 * classes.
 */
package com.renbenix.obtenix.screenlight;

public class ScreenLightConsts {

    /**
     * 60*1000 = 60000 ms, the same value as ONE_MINUTE.
     */
    public static final int NORMAL_AUTO_OFF_TIME_PERIOD = 60*1000;


    /**
     * ScreenLightState stores these codes. LightScreenMethodByWakeLock sets KEEP_ON, OFF and
     * ON_FOR_AUTO_OFF, but none of its methods sets UNDEFINED.
     */
    public static final int SCREEN_LIGHT_STATUS_UNDEFINED = 0;
    public static final int SCREEN_LIGHT_STATUS_KEEP_ON = 1;
    public static final int SCREEN_LIGHT_STATUS_OFF = 2;
    public static final int SCREEN_LIGHT_STATUS_ON_FOR_AUTO_OFF = 3;

    public static final int ONE_MINUTE = 60*1000;
    public static final int THIRTY_SECOND = 30*1000;
    public static final int FIVE_MINUTE = 5*60*1000;
    public static final int TEN_MINUTE = 10*60*1000;
    public static final int THIRTY_MINUTE = 30*60*1000;
}
