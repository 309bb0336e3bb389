package com.renbenix.obtenix.qmsdk.camera.brightnesscurve

/**
 * Fixed line curve through (100,240); for example, input 50 maps to 120.
 */
class LineX100Y240Transformer : CommonLineCurveTransformer(100, 240)
