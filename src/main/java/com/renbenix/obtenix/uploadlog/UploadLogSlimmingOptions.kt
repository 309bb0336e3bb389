/*
 * Slimming settings, defaulting to a 4096-byte long-line threshold and one sample per noise key.
 */
package com.renbenix.obtenix.uploadlog

data class UploadLogSlimmingOptions(
    val diagnosticMode: Boolean = false,
    val longLineThresholdBytes: Int = 4096,
    val maxSamplesPerNoiseKey: Int = 1
)
