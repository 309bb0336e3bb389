package com.renbenix.obtenix.rtc.callmotioncontrol;

/**
 * 用于封装旋转方向
 *
 */
public class RotateDirection {
    public static final String DIRECTION_POSITIVE = "positive";
    public static final String DIRECTION_REVERSE = "reverse";

    public boolean isDirectionPositive(String direction) {
        return DIRECTION_POSITIVE.equals(direction);
    }

    /**
     * Anything that is not exactly "positive", including null, "reverse" or an unknown string,
     * switches to "positive".
     */
    public String getSwitchedDirection(String direction) {
        if (isDirectionPositive(direction)) {
            return DIRECTION_REVERSE;
        } else {
            return DIRECTION_POSITIVE;
        }
    }
}
