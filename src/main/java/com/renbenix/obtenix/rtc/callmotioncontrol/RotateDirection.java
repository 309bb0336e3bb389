/*
 * Holds the two rotation direction strings, with helpers that test a direction or flip it to the
 * other one. Lint checks values against the DirectionType annotation.
 */
package com.renbenix.obtenix.rtc.callmotioncontrol;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 用于封装旋转方向
 *
 */
public class RotateDirection {
    public static final String DIRECTION_POSITIVE = "positive";
    public static final String DIRECTION_REVERSE = "reverse";

    /** The stored direction strings. */
    @StringDef({DIRECTION_POSITIVE, DIRECTION_REVERSE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface DirectionType {
    }

    public boolean isDirectionPositive(String direction) {
        return DIRECTION_POSITIVE.equals(direction);
    }

    /**
     * Any value other than positive flips to positive, including null or an unknown string; for
     * example "reverse" gives "positive" and "foo" also gives "positive".
     */
    public String getSwitchedDirection(String direction) {
        if (isDirectionPositive(direction)) {
            return DIRECTION_REVERSE;
        } else {
            return DIRECTION_POSITIVE;
        }
    }
}
