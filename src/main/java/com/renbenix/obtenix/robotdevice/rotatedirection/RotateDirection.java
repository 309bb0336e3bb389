/*
 * Two rotation direction strings. Switching returns reverse only for positive, and positive for
 * anything else, including null or unknown text.
 */
package com.renbenix.obtenix.robotdevice.rotatedirection;

public class RotateDirection {

    public static final String DIRECTION_POSITIVE = "positive";
    public static final String DIRECTION_REVERSE = "reverse";

    public boolean isDirectionPositive(String direction) {
        return DIRECTION_POSITIVE.equals(direction);
    }

    public String getSwitchedDirection(String direction) {
        return isDirectionPositive(direction) ? DIRECTION_REVERSE : DIRECTION_POSITIVE;
    }
}
