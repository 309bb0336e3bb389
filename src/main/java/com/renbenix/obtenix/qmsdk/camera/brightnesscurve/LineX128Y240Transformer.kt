package com.renbenix.obtenix.qmsdk.camera.brightnesscurve

/**
 * Fixed line curve through (128,240); for example, input 64 maps to 120.
 */
class LineX128Y240Transformer : CommonLineCurveTransformer(128, 240)
