package com.renbenix.obtenix.media.video

import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMetadataRetriever
import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.media.video.compressimpl.IVideoCompressorStrategy
import com.renbenix.obtenix.media.video.compressimpl.VideoCompressByLightCompressorImpl
import java.io.File

/**
 * 视频压缩入口：读取视频信息，按配置交给压缩实现（LightCompressor）执行
 */
object QmVideoCompressor {

    /** 读不到帧率时的兜底值 */
    private const val DEFAULT_FRAME_RATE = 30

    private val strategy: IVideoCompressorStrategy by lazy {
        VideoCompressByLightCompressorImpl(ApplicationContext.getApplication())
    }

    /**
     * 读取视频信息（宽高、时长、码率、帧率、旋转角度、文件大小）
     * @return 文件不存在或读取失败时返回 null
     */
    fun getVideoInfo(path: String): VideoInfo? {
        val file = File(path)
        if (!file.exists()) {
            Logger.error("QmVideoCompressor: 文件不存在 - $path")
            return null
        }
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(path)
            val width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)?.toIntOrNull()
            val height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)?.toIntOrNull()
            if (width == null || height == null || width <= 0 || height <= 0) {
                Logger.error("QmVideoCompressor: 无法读取视频尺寸 - $path")
                return null
            }
            val duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L
            val rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)?.toIntOrNull() ?: 0
            val fileSize = file.length()
            // The container bitrate when present, else the average over the duration.
            val bitrate = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE)?.toIntOrNull()
                ?: if (duration > 0) (fileSize * 8 * 1000 / duration).toInt() else 0
            VideoInfo(width, height, duration, bitrate, readFrameRate(path), rotation, fileSize)
        } catch (e: Exception) {
            Logger.error("QmVideoCompressor: 读取视频信息失败 - ${e.message}")
            null
        } finally {
            try {
                retriever.release()
            } catch (e: Exception) {
                Logger.error("QmVideoCompressor: release retriever failed - ${e.message}")
            }
        }
    }

    /** 从视频轨道格式读取帧率，读不到时为 30 */
    private fun readFrameRate(path: String): Int {
        val extractor = MediaExtractor()
        try {
            extractor.setDataSource(path)
            for (i in 0 until extractor.trackCount) {
                val format = extractor.getTrackFormat(i)
                val mime = format.getString(MediaFormat.KEY_MIME) ?: continue
                if (mime.startsWith("video/") && format.containsKey(MediaFormat.KEY_FRAME_RATE)) {
                    val frameRate = format.getInteger(MediaFormat.KEY_FRAME_RATE)
                    if (frameRate > 0) return frameRate
                }
            }
        } catch (e: Exception) {
            Logger.error("QmVideoCompressor: 读取帧率失败 - ${e.message}")
        } finally {
            extractor.release()
        }
        return DEFAULT_FRAME_RATE
    }

    /**
     * 压缩视频到 outputPath
     * @return 成功写出非空输出文件时为 true
     */
    suspend fun compress(
        inputPath: String,
        outputPath: String,
        config: CompressConfig,
        onProgress: ((Int) -> Unit)? = null
    ): Boolean {
        return strategy.compress(inputPath, outputPath, config, onProgress)
    }
}
