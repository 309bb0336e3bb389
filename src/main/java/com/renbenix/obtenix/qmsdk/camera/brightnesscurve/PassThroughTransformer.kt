/*
 * Identity curve: every pixel value is returned unchanged.
 */
package com.renbenix.obtenix.qmsdk.camera.brightnesscurve

open class PassThroughTransformer : IBrightnessCurveTransform {

    override fun brightnessCurveTransform(src: Byte): Byte {
        return src
    }
}
