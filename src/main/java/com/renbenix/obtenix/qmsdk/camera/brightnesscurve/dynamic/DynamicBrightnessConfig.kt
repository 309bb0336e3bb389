/*
 * Holds the 8-bit light limits and the clamped linear weights used by the dynamic route: ramp
 * rises from 0 at start to 1 at end, and falloff drops from 1 at start to 0 at end.
 */
package com.renbenix.obtenix.qmsdk.camera.brightnesscurve.dynamic

/**
 * Dynamic-brightness light limits and weighting helpers.
 */
public object DynamicBrightnessConfig {

    public const val HIGH_LIGHT_LIMIT: Int = 220
    public const val LOW_LIGHT_LIMIT: Int = 40

    public fun saturate(value: Float): Float = value.coerceIn(0f, 1f)

    public fun ramp(value: Float, start: Float, end: Float): Float {
        // Equal bounds turn the ramp into a step and avoid a division by zero.
        if (end == start) {
            return if (value >= end) 1f else 0f
        }
        return saturate((value - start) / (end - start))
    }

    public fun falloff(value: Float, start: Float, end: Float): Float {
        if (start == end) {
            return if (value <= end) 1f else 0f
        }
        // Example: falloff(30, 40, 20) gives (40 − 30) / 20 = 0.5.
        return saturate((start - value) / (start - end))
    }
}
