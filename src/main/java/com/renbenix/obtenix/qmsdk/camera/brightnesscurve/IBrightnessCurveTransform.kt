/*
 * Maps one 8-bit pixel value to its output on the curve.
 */
package com.renbenix.obtenix.qmsdk.camera.brightnesscurve

interface IBrightnessCurveTransform {
    fun brightnessCurveTransform(src: Byte): Byte
}
