// Stand-in for LightCompressor (com.github.AbedElazizShe:LightCompressor, served by JitPack only,
// not Maven Central): the members that media.video.compressimpl calls.
package com.abedelazizshe.lightcompressorlibrary

/** Share of the source bitrate that the output keeps, as in LightCompressor. */
enum class VideoQuality(internal val bitrateFactor: Float) {
    VERY_HIGH(0.6f), HIGH(0.4f), MEDIUM(0.3f), LOW(0.2f), VERY_LOW(0.1f)
}
