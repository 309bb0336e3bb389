package com.renbenix.obtenix.qmsdk.camera.brightnesscurve

/**
 * Fixed line curve through (150,240); for example, input 75 maps to 120.
 */
class LineX150Y240Transformer : CommonLineCurveTransformer(150, 240)
