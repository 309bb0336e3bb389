/*
 * Lets a curve retune itself from a whole frame before per-pixel mapping.
 */
package com.renbenix.obtenix.qmsdk.camera.brightnesscurve

interface IBrightnessCurveAdaptive {

    fun adaptivePreprocess(yuvSrc: ByteArray, width: Int, height: Int)
}
