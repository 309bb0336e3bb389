package com.renbenix.obtenix.qmsdk.camera.brightnesscurve.dynamic

import com.renbenix.obtenix.qmsdk.camera.brightnesscurve.IBrightnessCurveTransform
import kotlin.math.roundToInt

/**
 * Builds A3/B blended LUTs for the dynamic brightness route.
 *
 * The blend weight applies to the whole LUT, and blended outputs are kept
 * non-decreasing across the input range.
 */
public object DynamicBrightnessMap {

    public fun build(
        a3Endpoint: IBrightnessCurveTransform,
        bEndpoint: IBrightnessCurveTransform,
        bWeight: Float,
    ): ByteArray {
        val weight = bWeight.coerceIn(0f, 1f)
        // A zero weight returns the A3 curve untouched, skipping the monotonic pass.
        if (weight <= 0f) {
            return ByteArray(256) { value ->
                a3Endpoint.brightnessCurveTransform(value.toByte())
            }
        }

        var monotonicControl = 0
        return ByteArray(256) { value ->
            val sample = value.toByte()
            val a3Output = a3Endpoint.brightnessCurveTransform(sample).toInt() and 0xFF
            val bOutput = bEndpoint.brightnessCurveTransform(sample).toInt() and 0xFF
            // For example, weight 0.5 with A3 100 and B 200 gives 150.
            var blended = (a3Output * (1f - weight) + bOutput * weight)
                .roundToInt()
                .coerceIn(0, 255)
            // Each entry is raised to at least the previous one, so the table never decreases even
            // if an endpoint dips.
            blended = if (value == 0) {
                blended
            } else {
                blended.coerceAtLeast(monotonicControl)
            }
            monotonicControl = blended
            blended.toByte()
        }
    }
}
