/*
 * String keys naming each brightness curve type: fixed modes, straight-line curves and
 * Bezier-style curves, plus external and parabola.
 */
package com.renbenix.obtenix.qmsdk.camera.brightnesscurve

object BrightnessCurveTransformConsts {
    const val CURVE_TYPE_PASSTHROUGH = "passthrough"
    const val CURVE_TYPE_NIGHT_VISION_SAFE = "night-vision-safe"
    const val CURVE_TYPE_LINE_ADAPTIVE = "L-adaptive"

    // line curve
    const val CURVE_TYPE_LINE_X100Y240 = "L-X100Y240"
    /**
     * Each line key repeats the knee pair that the matching Line transformer class passes to
     * CommonLineCurveTransformer, e.g. X=128, Y=240.
     */
    const val CURVE_TYPE_LINE_X128Y240 = "L-X128Y240"
    const val CURVE_TYPE_LINE_X128Y255 = "L-X128Y255"
    const val CURVE_TYPE_LINE_X150Y240 = "L-X150Y240"

    // bezier curve
    const val CURVE_TYPE_BEZIER_X10Y100 = "B-X10Y100"
    const val CURVE_TYPE_BEZIER_X10Y200X150Y150 = "B-X10Y200X150Y150"
    const val CURVE_TYPE_EXTERNAL = "external"
    const val CURVE_TYPE_PARABOLA = "parabola"
}
