package com.renbenix.obtenix.qmsdk.camera.brightnesscurve

/**
 * Fixed line curve with knee (128,255): every input of 128 or more becomes 255.
 */
class LineX128Y255Transformer : CommonLineCurveTransformer(128, 255)
