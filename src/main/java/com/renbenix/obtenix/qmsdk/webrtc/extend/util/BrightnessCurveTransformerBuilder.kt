/*
 * Turns a camera brightness-curve setting string into an IBrightnessCurveTransform with a single
 * when on the string. The result is either the caller-supplied transformer, a fresh built-in
 * transformer, or null.
 */
package com.renbenix.obtenix.qmsdk.webrtc.extend.util

import com.renbenix.obtenix.qmsdk.camera.brightnesscurve.BezierCurveX10Y100Transformer
import com.renbenix.obtenix.qmsdk.camera.brightnesscurve.BezierCurveX10Y200X150Y150Transformer
import com.renbenix.obtenix.qmsdk.camera.brightnesscurve.DarkFloorSafeLineAdaptiveTransformer
import com.renbenix.obtenix.qmsdk.camera.brightnesscurve.IBrightnessCurveTransform
import com.renbenix.obtenix.qmsdk.camera.brightnesscurve.LineAdaptiveTransformer
import com.renbenix.obtenix.qmsdk.camera.brightnesscurve.LineX100Y240Transformer
import com.renbenix.obtenix.qmsdk.camera.brightnesscurve.LineX128Y240Transformer
import com.renbenix.obtenix.qmsdk.camera.brightnesscurve.LineX128Y255Transformer
import com.renbenix.obtenix.qmsdk.camera.brightnesscurve.LineX150Y240Transformer
import com.renbenix.obtenix.qmsdk.camera.brightnesscurve.ParabolaCurveTransformer
import com.renbenix.obtenix.qmsdk.camera.brightnesscurve.PassThroughTransformer

object BrightnessCurveTransformerBuilder {

    /**
     * Returns null when the setting is null or matches none of the listed strings, so callers must
     * treat null as "no transformer". Each call creates a new instance for the built-in keys.
     * "external" returns the passed object unchanged, which may itself be null.
     */
    fun buildBrightnessCurveTransformer(cameraBrightnessCurve: String?, externalBrightnessCurveTransformer: IBrightnessCurveTransform?): IBrightnessCurveTransform? {

        // Matching is exact and case-sensitive. Both "true" and "parabola" select
        // ParabolaCurveTransformer.
        return when(cameraBrightnessCurve) {
            null -> null
            "external" -> externalBrightnessCurveTransformer
            "passthrough" -> PassThroughTransformer()
            "L-X100Y240" -> LineX100Y240Transformer()
            "L-X128Y240" -> LineX128Y240Transformer()
            "L-X128Y255" -> LineX128Y255Transformer()
            "L-X150Y240" -> LineX150Y240Transformer()
            "B-X10Y200X150Y150" -> BezierCurveX10Y200X150Y150Transformer()
            "true" -> ParabolaCurveTransformer()
            "B-X10Y100" -> BezierCurveX10Y100Transformer()
            "night-vision-safe" -> DarkFloorSafeLineAdaptiveTransformer()
            "parabola" -> ParabolaCurveTransformer()
            "L-adaptive" -> LineAdaptiveTransformer()
            else -> null
        }

    }
}
