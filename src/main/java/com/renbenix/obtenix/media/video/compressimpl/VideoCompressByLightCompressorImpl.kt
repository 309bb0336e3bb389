/*
 * Compresses a local video file into a caller-chosen output path with the LightCompressor library
 * and suspends until the library reports a result. compress works out the target size from the
 * source dimensions and the configured scale, picks a quality tier through determineVideoQuality,
 * and hands the library a storage configuration that always points at outputPath. The library's
 * callbacks are bridged to a CompletableDeferred that compress awaits. Progress is posted to the
 * main thread, and coroutine cancellation stops the library before it is rethrown.
 */
package com.renbenix.obtenix.media.video.compressimpl

import android.content.Context
import android.net.Uri
import com.abedelazizshe.lightcompressorlibrary.CompressionListener
import com.abedelazizshe.lightcompressorlibrary.VideoCompressor
import com.abedelazizshe.lightcompressorlibrary.VideoQuality
import com.abedelazizshe.lightcompressorlibrary.config.Configuration
import com.abedelazizshe.lightcompressorlibrary.config.StorageConfiguration
import com.abedelazizshe.lightcompressorlibrary.config.VideoResizer
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.media.video.CompressConfig
import com.renbenix.obtenix.media.video.QmVideoCompressor
import java.io.File
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 使用LightCompressor库压缩的实现
 * 使用自定义输出路径
 */
class VideoCompressByLightCompressorImpl(
    private val context: Context
) : IVideoCompressorStrategy {

    /**
     * Returns true only when onSuccess fires and outputPath then holds a non-empty file. Missing
     * source info, a library failure, a library cancellation or any other exception all give
     * false.
     */
    override suspend fun compress(
        inputPath: String,
        outputPath: String,
        config: CompressConfig,
        onProgress: ((Int) -> Unit)?
    ): Boolean {
        return withContext(Dispatchers.IO) {
            // Whichever of onSuccess, onFailure or onCancelled fires first completes this, and the
            // await near the end returns that value as the block's result.
            val deferred = CompletableDeferred<Boolean>()
            
            try {
                Logger.info("VideoCompressor: 开始使用LightCompressor压缩")
                Logger.info("VideoCompressor: 输入文件: $inputPath")
                Logger.info("VideoCompressor: 输出文件: $outputPath")
                Logger.info("VideoCompressor: 目标缩放比例: ${config.targetScale}")
                Logger.info("VideoCompressor: 目标码率: ${config.bitrate}")

                // 获取源视频信息（包含旋转角度）
                val sourceVideoInfo = config.sourceVideoInfo ?: QmVideoCompressor.getVideoInfo(inputPath)
                // Bails out before any directory is created or any file is deleted.
                if (sourceVideoInfo == null) {
                    Logger.error("VideoCompressor: 无法获取源视频信息")
                    return@withContext false
                }
                
                // Truncates and then rounds down to an even number. For example, 1080 × 0.333 =
                // 359.64 becomes 359 and then 358. The rotation is logged but not applied to width
                // or height.
                val targetWidth = (sourceVideoInfo.width * config.targetScale).toInt().let { it / 2 * 2 }
                val targetHeight = (sourceVideoInfo.height * config.targetScale).toInt().let { it / 2 * 2 }
                Logger.info("VideoCompressor: 源视频: ${sourceVideoInfo.width}x${sourceVideoInfo.height} (rotation=${sourceVideoInfo.rotation}°)")
                Logger.info("VideoCompressor: 目标尺寸: ${targetWidth}x${targetHeight}")

                // 确保输出目录存在
                val outputFile = File(outputPath)
                // A path without a directory part has a null parent, so nothing is created for it.
                outputFile.parentFile?.mkdirs()
                
                // 如果输出文件已存在，删除它
                if (outputFile.exists()) {
                    // The stale file is removed first so that the existence and length check in
                    // onSuccess can only pass on a file written by this run.
                    outputFile.delete()
                    Logger.info("VideoCompressor: 删除已存在的输出文件")
                }

                // The tier is chosen from the already-rounded target size together with the
                // configured bitrate.
                val videoQuality = determineVideoQuality(targetWidth, targetHeight, config.bitrate)
                Logger.info("VideoCompressor: 选择的压缩质量: $videoQuality")

                // 使用LightCompressor的配置
                val compressionConfig = Configuration(
                    quality = videoQuality,
                    disableAudio = false,
                    resizer = VideoResizer.matchSize(targetWidth, targetHeight),
                    videoNames = listOf(outputFile.name)
                )

                // 创建自定义存储配置
                val storageConfiguration = object : StorageConfiguration {
                    // Ignores every argument and always returns outputPath, so the library writes
                    // to the caller's path rather than a location it chooses.
                    override fun createFileToSave(
                        context: Context,
                        videoFile: File,
                        fileName: String,
                        shouldSave: Boolean
                    ): File {
                        Logger.info("VideoCompressor: 使用自定义存储路径: $outputPath")
                        return File(outputPath)
                    }
                }

                Logger.info("VideoCompressor: 开始压缩，配置: $compressionConfig")

                // The input is passed as a file URI built directly from the raw path string.
                VideoCompressor.start(
                    context = context,
                    uris = listOf(Uri.parse("file://$inputPath")),
                    isStreamable = false,
                    storageConfiguration = storageConfiguration,
                    configureWith = compressionConfig,
                    listener = object : CompressionListener {
                        override fun onProgress(index: Int, percent: Float) {
                            // The float percent is truncated and clamped, so 57.9 gives 57 and
                            // values such as 101.2 are held at 100.
                            val progress = percent.toInt().coerceIn(0, 100)
                            // Each update launches a new main-thread coroutine and does not wait
                            // for it, so the caller's callback runs asynchronously to this
                            // listener.
                            CoroutineScope(Dispatchers.Main).launch {
                                onProgress?.invoke(progress)
                            }
                            // Only multiples of ten are logged. Because of truncation, several
                            // callbacks can report the same value and each one logs.
                            if (progress % 10 == 0) {
                                Logger.debug("VideoCompressor: 压缩进度: $progress%")
                            }
                        }

                        override fun onStart(index: Int) {
                            Logger.info("VideoCompressor: LightCompressor开始压缩，索引: $index")
                            CoroutineScope(Dispatchers.Main).launch {
                                onProgress?.invoke(0)
                            }
                        }

                        // The reported path is only logged; success is judged by checking
                        // outputPath itself.
                        override fun onSuccess(index: Int, size: Long, path: String?) {
                            Logger.info("VideoCompressor: LightCompressor压缩成功")
                            // Integer division, so 1,572,864 bytes prints as 1MB and anything
                            // under 1 MiB prints as 0MB.
                            Logger.info("VideoCompressor: 输出文件大小: ${size / 1024 / 1024}MB")
                            Logger.info("VideoCompressor: 输出路径: $path")
                            
                            // 验证输出文件
                            val resultFile = File(outputPath)
                            if (resultFile.exists() && resultFile.length() > 0L) {
                                Logger.info("VideoCompressor: 输出文件验证成功，实际大小: ${resultFile.length()} bytes")
                                CoroutineScope(Dispatchers.Main).launch {
                                    onProgress?.invoke(100)
                                }
                                // The final 100% update is posted only when the file checks out.
                                deferred.complete(true)
                            } else {
                                Logger.error("VideoCompressor: 输出文件验证失败")
                                deferred.complete(false)
                            }
                        }

                        override fun onFailure(index: Int, failureMessage: String) {
                            Logger.error("VideoCompressor: LightCompressor压缩失败: $failureMessage")
                            deferred.complete(false)
                        }

                        override fun onCancelled(index: Int) {
                            Logger.info("VideoCompressor: LightCompressor压缩被取消")
                            deferred.complete(false)
                        }
                    }
                )
                
                deferred.await()

            } catch (e: CancellationException) {
                // This catch has to come before the generic Exception catch, because
                // CancellationException is itself an Exception. Without that order, cancellation
                // would be swallowed and turned into false instead of stopping the library and
                // propagating.
                VideoCompressor.cancel()
                throw e
            } catch (e: Exception) {
                Logger.error("VideoCompressor: LightCompressor压缩异常 - ${e.stackTraceToString()}")
                false
            }
        }
    }

    /**
     * The first matching branch wins, and each branch is an OR, so a small frame or a low bitrate
     * alone lowers the tier. For example, 1920x1080 (2,073,600 pixels) at 2,000,000 gives 2.0 ≤
     * 2.5 and so MEDIUM. A bitrate of 0 always gives VERY_LOW.
     */
    private fun determineVideoQuality(targetWidth: Int, targetHeight: Int, bitrate: Int): VideoQuality {
        val targetPixels = targetWidth * targetHeight
        // The bitrate is treated as bits per second, so 2_500_000 becomes 2.5.
        val targetBitrateMbps = bitrate / 1_000_000.0

        return when {
            targetPixels <= 320 * 240 || targetBitrateMbps <= 0.3 -> {
                Logger.info("VideoCompressor: 选择极低质量压缩 (VERY_LOW)")
                VideoQuality.VERY_LOW
            }
            targetPixels <= 480 * 360 || targetBitrateMbps <= 0.8 -> {
                Logger.info("VideoCompressor: 选择低质量压缩 (LOW)")
                VideoQuality.LOW
            }
            // 1280x720 is 921,600 pixels. For example, 640x360 (230,400 pixels) reaches MEDIUM
            // even at 8 Mbps.
            targetPixels <= 1280 * 720 || targetBitrateMbps <= 2.5 -> {
                Logger.info("VideoCompressor: 选择中等质量压缩 (MEDIUM)")
                VideoQuality.MEDIUM
            }
            targetPixels <= 1920 * 1080 || targetBitrateMbps <= 6.0 -> {
                Logger.info("VideoCompressor: 选择高质量压缩 (HIGH)")
                VideoQuality.HIGH
            }
            else -> {
                Logger.info("VideoCompressor: 选择极高质量压缩 (VERY_HIGH)")
                VideoQuality.VERY_HIGH
            }
        }
    }
}
