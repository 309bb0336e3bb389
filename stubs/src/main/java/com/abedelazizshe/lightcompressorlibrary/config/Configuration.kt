// Stand-in for LightCompressor's configuration classes (JitPack only, not served by Maven Central).
package com.abedelazizshe.lightcompressorlibrary.config

import android.content.Context
import com.abedelazizshe.lightcompressorlibrary.VideoQuality
import java.io.File

/**
 * @param videoBitrateInMbps when set, used instead of the quality's share of the source bitrate
 * @param resizer output size; null keeps the source size
 * @param videoNames output file name per input uri
 */
data class Configuration(
    var quality: VideoQuality = VideoQuality.MEDIUM,
    var videoBitrateInMbps: Int? = null,
    var disableAudio: Boolean = false,
    val resizer: VideoResizer? = null,
    var videoNames: List<String>,
)

/** Where an output file is written. */
interface StorageConfiguration {
    fun createFileToSave(context: Context, videoFile: File, fileName: String, shouldSave: Boolean): File
}

/** Output size from the source size. */
fun interface VideoResizer {
    fun resize(width: Int, height: Int): Pair<Int, Int>

    companion object {
        /** Exactly width x height (stretching when the aspect differs), rounded down to even sides. */
        @JvmStatic
        fun matchSize(width: Int, height: Int): VideoResizer =
            VideoResizer { _, _ -> Pair(width / 2 * 2, height / 2 * 2) }
    }
}
