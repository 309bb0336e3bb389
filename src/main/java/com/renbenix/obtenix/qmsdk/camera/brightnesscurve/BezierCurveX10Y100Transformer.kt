package com.renbenix.obtenix.qmsdk.camera.brightnesscurve

/**
 * Quadratic Bezier from (0, 0) to (255, 255) with the control point (10, 100): dark values are
 * lifted steeply, bright values stay close to themselves.
 */
class BezierCurveX10Y100Transformer :
    CommonArrayMappingTransformer(bezierMapArray(intArrayOf(0, 10, 255), intArrayOf(0, 100, 255)))

/**
 * Samples the Bezier curve given by its control points (xs[i], ys[i]) and returns the 256-entry
 * map x -> y (unsigned bytes), each x taking the curve's y where the curve passes it.
 */
internal fun bezierMapArray(xs: IntArray, ys: IntArray): ByteArray {
    val n = xs.size - 1
    val map = IntArray(256) { -1 }
    val steps = 4096
    for (s in 0..steps) {
        val t = s.toDouble() / steps
        var x = 0.0
        var y = 0.0
        for (i in 0..n) {
            // Bernstein weight C(n, i) * t^i * (1 - t)^(n - i)
            val w = binomial(n, i) * Math.pow(t, i.toDouble()) * Math.pow(1 - t, (n - i).toDouble())
            x += w * xs[i]
            y += w * ys[i]
        }
        val xi = Math.round(x).toInt().coerceIn(0, 255)
        if (map[xi] < 0) {
            map[xi] = Math.round(y).toInt().coerceIn(0, 255)
        }
    }
    // Any x the sampling skipped takes the value of the x before it.
    var last = 0
    return ByteArray(256) { i ->
        if (map[i] >= 0) last = map[i]
        last.toByte()
    }
}

private fun binomial(n: Int, k: Int): Double {
    var r = 1.0
    for (i in 1..k) {
        r = r * (n - k + i) / i
    }
    return r
}
