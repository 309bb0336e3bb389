/*
 * Holds the result of evaluate, where targetBWeight never exceeds maxBWeight. fastDarkExit marks
 * the no-signal case, in which both weights are 0.
 */
package com.renbenix.obtenix.qmsdk.camera.brightnesscurve.dynamic

data class BrightnessSceneDegree(
    val backlightDegree: Float,
    val weakLightDegree: Float,
    val pureDarkDegree: Float,
    val brightNormalProtected: Boolean,
    val targetBWeight: Float,
    val maxBWeight: Float,
    val fastDarkExit: Boolean = false,
)
