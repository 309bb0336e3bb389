/*
 * Piecewise-linear curve through (0,0), (X,Y) and (255,255); e.g. X=100, Y=240 maps 50 to 120 and
 * 200 to 249.
 */
package com.renbenix.obtenix.qmsdk.camera.brightnesscurve

open class CommonLineCurveTransformer(val X: Int, val Y: Int) :
    IBrightnessCurveTransform {

    override fun brightnessCurveTransform(src: Byte): Byte {
        val pixelVal = src.toInt() and 0xFF
        val curveResult = if (pixelVal >= X) {
            Y + (pixelVal - X) * (255 - Y) / (255 - X)
        } else
            (pixelVal * Y / X)
        return curveResult.toByte()
    }
}
