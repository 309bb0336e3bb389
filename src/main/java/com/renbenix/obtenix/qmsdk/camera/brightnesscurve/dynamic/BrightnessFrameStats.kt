/*
 * Carries one frame's sampled luminance summary from the analyzer to AdaptiveLightPolicy: Y levels
 * run 0..255, and the percents and risks are fractions.
 */
package com.renbenix.obtenix.qmsdk.camera.brightnesscurve.dynamic

data class BrightnessFrameStats(
    val avgY: Float,
    val centerY: Float,
    val lowerCenterY: Float,
    val subjectY: Float,
    val maxY: Int,
    val minY: Int,
    val highPercent: Float,
    val lowPercent: Float,
    val clipRisk: Float,
    val noiseRisk: Float,
    val brightPercent: Float = 0f,
)
