package com.renbenix.obtenix.os.brightness;

import android.app.Activity;

public interface IQmBrightnessManager {
    public static final int DEFAULT_BRIGHTNESS_VALUE = 130;    //default brightness value
    public static final int ADJUST_BRIGHTNESS_MIN_VALUE = 5;  //亮度调整的最小值
    /**
     * Brightness values run up to this, so the default of 130 is about half of full brightness.
     */
    public static final int MAX_BRIGHTNESS = 255;//max brightness value

    /**
     * adjust screen brightness
     */
    public void adjustLightScreenBrightness(final Activity mActivity, final int brightness);
}
