package com.renbenix.obtenix.qmsdk.camera.brightnesscurve

/**
 * Cubic Bezier from (0, 0) to (255, 255) with the control points (10, 200) and (150, 150): a
 * strong lift of dark and middle values that flattens towards white.
 */
class BezierCurveX10Y200X150Y150Transformer :
    CommonArrayMappingTransformer(
        bezierMapArray(intArrayOf(0, 10, 150, 255), intArrayOf(0, 200, 150, 255))
    )
