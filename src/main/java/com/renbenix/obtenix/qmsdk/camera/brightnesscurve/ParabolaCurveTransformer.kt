package com.renbenix.obtenix.qmsdk.camera.brightnesscurve

// 抛物线函数 f(x) = x + (curveUpperThresh - x) * x / 255  x in [0,curveUpperThresh), f(x)=x x in [curveUpperThresh,255]
// curve function is like f(x)=ax^2+bx+c
class ParabolaCurveTransformer() : IBrightnessCurveTransform {
    var curveUpperThresh = 200

    override fun brightnessCurveTransform(src: Byte): Byte {
        val v = src.toInt() and 0xff
        if (v >= curveUpperThresh) {
            return src
        }
        // With the default threshold of 200, input 100 gives 100 + 100*100/255 = 139.
        return (v + (curveUpperThresh - v) * v / 255).toByte()
    }
}
