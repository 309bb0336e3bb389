/*
 * Maps each pixel through a lookup table indexed by its unsigned value; if the table is too short,
 * the error is printed and the input is returned.
 */
package com.renbenix.obtenix.qmsdk.camera.brightnesscurve

open class CommonArrayMappingTransformer(var mapArray: ByteArray) :
    IBrightnessCurveTransform {

    override fun brightnessCurveTransform(src: Byte): Byte {
        try {
            return mapArray[(src.toInt() and 0xFF)]
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return src
    }
}
