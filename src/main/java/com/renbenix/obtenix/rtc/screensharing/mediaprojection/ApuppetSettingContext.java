/*
 * Process-wide singleton holding one video scale factor, created eagerly and reached only through
 * getInstance. videoScale stays 0.0f until setVideoScale is first called.
 */
package com.renbenix.obtenix.rtc.screensharing.mediaprojection;

public class ApuppetSettingContext {
    private static final ApuppetSettingContext ourInstance = new ApuppetSettingContext();

    public static ApuppetSettingContext getInstance() {
        return ourInstance;
    }

    private ApuppetSettingContext() {
    }

    private float videoScale;

    public float getVideoScale() {
        return videoScale;
    }

    public void setVideoScale(float videoScale) {
        this.videoScale = videoScale;
    }
}
