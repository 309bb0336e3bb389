/*
 * Decides whether a video needs re-encoding before it is sent from a phone, and if so runs the
 * encode through QmVideoCompressor. compressForPhoneSendVideo reads the source VideoInfo and gets
 * a scale from calculateTargetScale. It then gets a bitrate from calculateTargetBitrate, and
 * returns the input file unchanged when neither value calls for a reduction. Otherwise it encodes
 * into a fresh path from generateOutputFile and keeps the result only if it is smaller. Limits
 * come from AppConfig, with the constants here as fallbacks, and cleanCompressedCache later
 * removes old files from the same output directory.
 */
package com.renbenix.obtenix.media.video

import com.renbenix.obtenix.datastorage.files.FileStorageContext
import com.renbenix.obtenix.kmp.client.common.config.AppConfig
import com.renbenix.obtenix.kmp.common.string.CommaSeparatorStringHelper
import com.renbenix.obtenix.log.Logger
import java.io.File
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * App侧视频压缩配置
 * 封装 QmVideoCompressor，提供面向业务场景的配置
 */
object VideoCompressorHelper {

    /** 默认最大尺寸（px），长边限制，手机压缩包兜底值 */
    private const val DEFAULT_MAX_DIMENSION_FOR_PHONE = 1280

    /** 各档位码率配置（兜底值） */
    private const val BITRATE_4K_PLUS = 3_000_000    // 3Mbps
    private const val BITRATE_ULTRA_HD = 2_000_000   // 2Mbps
    private const val BITRATE_FULL_HD = 1_500_000    // 1.5Mbps
    private const val BITRATE_HD = 1_000_000         // 1Mbps
    private const val BITRATE_SD = 600_000           // 600Kbps
    private const val BITRATE_LOW = 400_000          // 400Kbps

    /** 分辨率阈值（总像素） */
    private const val PIXELS_4K_PLUS = 8_000_000     // 800万像素
    /**
     * Tiers are checked from the top down against scaled width times height, so each value is the
     * lowest pixel count of its tier; PIXELS_4K_PLUS is a plain count rather than a
     * width-by-height product.
     */
    private const val PIXELS_ULTRA_HD = 1920 * 1080  // 1080P
    private const val PIXELS_FULL_HD = 1600 * 900    // 900P
    private const val PIXELS_HD = 1280 * 720         // 720P
    private const val PIXELS_SD = 854 * 480          // 480P

    /**
     * 获取手机端发送视频最大尺寸
     * 从配置获取，未配置（<=0）时使用默认值
     */
    private fun getMaxDimensionForPhone(): Int {
        // A zero or negative configured value means unset, so for example 0 falls back to the 1280
        // px default.
        return if (AppConfig.phoneSendVideoMaxDimension > 0) {
            AppConfig.phoneSendVideoMaxDimension
        } else {
            DEFAULT_MAX_DIMENSION_FOR_PHONE
        }
    }

    /**
     * 为手机端发送视频优化压缩
     *
     * - 按长边限制计算缩放比例
     * - 按缩放后分辨率选择目标码率
     * - 无需缩放且码率满足要求时不压缩
     * - 压缩后文件更大时使用原文件
     *
     * @param inputPath 输入视频路径
     * @return 压缩后的文件；无需压缩或压缩后更大时返回原文件；失败返回 null
     */
    suspend fun compressForPhoneSendVideo(inputPath: String): File? = withContext(Dispatchers.IO) {
        // Any exception below, including one thrown by the compressor, is logged and turned into
        // null, so callers get null both for unreadable input and for a failed encode.
        try {
            Logger.info("VideoCompressorHelper: 开始手机端视频压缩 - $inputPath")

            // 1. 获取原始视频信息
            val originalInfo = QmVideoCompressor.getVideoInfo(inputPath)
            if (originalInfo == null) {
                Logger.error("VideoCompressorHelper: 无法获取视频信息")
                return@withContext null
            }

            // 计算实际显示尺寸（考虑旋转）
            // 旋转 90° 或 270° 后，宽高互换
            val isRotated = originalInfo.rotation == 90 || originalInfo.rotation == 270
            // The display size is only used for the log line; the scale and bitrate below are
            // computed from the stored width and height.
            val displayWidth = if (isRotated) originalInfo.height else originalInfo.width
            val displayHeight = if (isRotated) originalInfo.width else originalInfo.height

            Logger.info("VideoCompressorHelper: 原始视频 ${displayWidth}x${displayHeight} " +
                    "(存储:${originalInfo.width}x${originalInfo.height}, rotation=${originalInfo.rotation}°), " +
                    "size=${originalInfo.fileSize / 1024 / 1024}MB")

            // 2. 计算目标参数（根据长边限制和原始码率自适应）
            val targetScale = calculateTargetScale(originalInfo)
            // The bitrate tier is chosen from the scaled size, so the scale has to be computed
            // first.
            val targetBitrate = calculateTargetBitrate(targetScale, originalInfo)

            // 判断是否跳过压缩：缩放比例>=1.0（无需缩放）且码率已满足要求
            if (targetScale >= 1.0f && originalInfo.bitrate <= targetBitrate) {
                Logger.info("VideoCompressorHelper: 视频无需压缩（缩放比例=$targetScale, 码率满足要求）")
                return@withContext File(inputPath)
            }

            Logger.info("VideoCompressorHelper: 需要压缩 - 缩放比例:$targetScale, 原码率:${originalInfo.bitrate}, 目标码率:$targetBitrate")

            // 3. 生成输出文件
            val outputFile = generateOutputFile()

            // 4. 构建压缩配置
            val config = CompressConfig(
                targetScale = targetScale,
                bitrate = targetBitrate,
                frameRate = minOf(originalInfo.frameRate, 30),
                sourceVideoInfo = originalInfo
            )

            // The frame rate is the source rate capped at 30, so a 60 fps source is encoded at 30
            // and a 24 fps source stays at 24.
            Logger.info("VideoCompressorHelper: 压缩配置 scale=$targetScale, bitrate=$targetBitrate, fps=${config.frameRate}")

            // 5. 执行压缩
            val success = QmVideoCompressor.compress(inputPath, outputFile.absolutePath, config)

            // The output is kept only when it is strictly smaller than the source. An equal or
            // larger result is deleted and the input path is returned, so the caller may get back
            // the same file it passed in.
            if (success) {
                val outputSize = outputFile.length()
                val originalSize = originalInfo.fileSize
                // Percentage saved; for example, 20 MB down to 5 MB gives 75, and the value is
                // negative when the output grew.
                val reductionRate = ((originalSize - outputSize) * 100 / originalSize).toInt()

                Logger.info("VideoCompressorHelper: 压缩成功 - 原始=${originalSize/1024/1024}MB, 压缩后=${outputSize/1024/1024}MB, 压缩率=${reductionRate}%")

                // 检查压缩效果，如果反而更大则返回原文件
                if (outputSize >= originalSize) {
                    Logger.info("VideoCompressorHelper: 压缩后文件更大，使用原文件")
                    outputFile.delete()
                    return@withContext File(inputPath)
                }

                outputFile
            } else {
                Logger.error("VideoCompressorHelper: 压缩失败")
                // The partial output is removed so that the compressed directory does not keep
                // files from failed encodes.
                outputFile.delete()
                null
            }
        } catch (e: Exception) {
            Logger.error("VideoCompressorHelper: 压缩异常 - ${e.stackTraceToString()}")
            null
        }
    }

    /**
     * 根据实际视频尺寸动态计算目标缩放比例
     *
     * 策略：
     * 1. 计算视频长边
     * 2. 如果长边 <= 最大尺寸，不缩放 (scale = 1.0)
     * 3. 如果长边 > 最大尺寸，按比例缩放
     *
     * @param videoInfo 视频信息
     * @return 目标缩放比例 (0.0-1.0)
     */
     fun calculateTargetScale(videoInfo: VideoInfo): Float {
         // 判断是否禁用视频尺寸缩放功能
         if (CommaSeparatorStringHelper.isStrContainsValue(AppConfig.phoneSendVideoCompressScalerDisabled, "true")) {
             Logger.info("视频尺寸缩放已禁用，不缩放比例")
             return 1.0f
         }

        // Only the longer of the stored sides matters, so a 90° or 270° rotation gives the same
        // scale as an unrotated video.
        val displayWidth = videoInfo.width
        val displayHeight = videoInfo.height

        // 视频显示长边
        val longSide = maxOf(displayWidth, displayHeight)

        val maxDimension = getMaxDimensionForPhone()

        if (longSide <= maxDimension) {
            Logger.info("VideoCompressorHelper: 视频尺寸${displayWidth}x${displayHeight}未超过限制(${maxDimension}px)，不需要缩放")
            return 1.0f
        }

        // The long side is mapped onto the limit, which keeps the aspect ratio; for example,
        // 2560x1440 with a 1280 px limit gives 1280/2560 = 0.5.
        val scale = maxDimension.toFloat() / longSide
        Logger.info("VideoCompressorHelper: 计算缩放比例 - 视频${displayWidth}x${displayHeight}(rotation=${videoInfo.rotation}°) -> 限制${maxDimension}px -> 缩放比例$scale")
        return scale
    }

    /**
     * 根据目标分辨率计算码率
     *
     * @param targetScale 目标缩放比例 (0.0-1.0)
     * @param videoInfo 视频信息（用于获取原始尺寸）
     * @return 目标码率 (bps)
     */
     fun calculateTargetBitrate(targetScale: Float, videoInfo: VideoInfo): Int {
        // 从AppConfig获取自定义码率配置
        val customBitrateConfig = AppConfig.phoneSendVideoCompressBitrateJsonStr

        // 计算缩放后的视频尺寸
        val scaledWidth = (videoInfo.width * targetScale).toInt()
        // The scaled sides are truncated to whole pixels. For example, 2560x1440 at scale 0.5
        // becomes 1280x720, which is 921,600 pixels. That equals PIXELS_HD, so the hd tier (1 Mbps
        // unless configured) applies.
        val scaledHeight = (videoInfo.height * targetScale).toInt()
        val totalPixels = scaledWidth * scaledHeight

        // 解析自定义配置或使用默认值
        val bitrateConfig = parseCustomBitrateConfig(customBitrateConfig)

        // A configured value replaces only its own tier; tiers absent from the JSON keep their
        // fallback constants.
        val calculatedBitrate = when {
            totalPixels >= PIXELS_4K_PLUS -> bitrateConfig["4k_plus"] ?: BITRATE_4K_PLUS
            totalPixels >= PIXELS_ULTRA_HD -> bitrateConfig["ultra_hd"] ?: BITRATE_ULTRA_HD
            totalPixels >= PIXELS_FULL_HD -> bitrateConfig["full_hd"] ?: BITRATE_FULL_HD
            totalPixels >= PIXELS_HD -> bitrateConfig["hd"] ?: BITRATE_HD
            totalPixels >= PIXELS_SD -> bitrateConfig["sd"] ?: BITRATE_SD
            else -> bitrateConfig["low"] ?: BITRATE_LOW
        }

        Logger.info("VideoCompressorHelper: 码率计算 - 缩放后${scaledWidth}x${scaledHeight} (${totalPixels / 10000}万像素) -> ${calculatedBitrate / 1000}Kbps")
        return calculatedBitrate
    }

    /**
     * 解析自定义码率配置JSON字符串
     *
     * @param jsonStr JSON格式的码率配置字符串
     * @return 码率配置Map，解析失败时返回空Map
     */
    private fun parseCustomBitrateConfig(jsonStr: String?): Map<String, Int> {
        // A null, empty or whitespace-only setting means no overrides.
        if (jsonStr.isNullOrBlank()) {
            return emptyMap()
        }

        return try {
            val jsonObject = JSONObject(jsonStr)
            val result = mutableMapOf<String, Int>()

            // 支持的配置键
            val keys = listOf("4k_plus", "ultra_hd", "full_hd", "hd", "sd", "low")
            for (key in keys) {
                // Missing keys read as -1 and any value that is not positive is dropped, so a
                // config of hd 800000 and sd 0 yields only hd=800000.
                val value = jsonObject.optInt(key, -1)
                if (value > 0) {
                    result[key] = value
                }
            }

            Logger.info("VideoCompressorHelper: 成功解析自定义码率配置 - $result")
            result
        } catch (e: Exception) {
            // Malformed JSON is logged and treated as no overrides, and compression continues with
            // the fallback constants.
            Logger.error("VideoCompressorHelper: 解析自定义码率配置失败 - $jsonStr - ${e.message}")
            emptyMap()
        }
    }

    /**
     * 生成输出文件
     */
    fun generateOutputFile(): File {
        // The file name combines the millisecond time with a random UUID, so each call
        // produces its own path.
        val timestamp = System.currentTimeMillis()
        // cleanCompressedCache scans this same directory, so the files created here are later
        // removed by age.
        val outputDir = FileStorageContext.getAppSafeVideoSendCompressedDir()
        if (!outputDir.exists()) {
            outputDir.mkdirs()
        }
        return File(outputDir, "video_compressed_${timestamp}_${UUID.randomUUID()}.mp4")
    }

    /**
     * 清理压缩缓存
     * @param daysToKeep 保留最近几天的文件
     */
    fun cleanCompressedCache(daysToKeep: Int = 7) {
        try {
            val outputDir = FileStorageContext.getAppSafeVideoSendCompressedDir()
            if (!outputDir.exists()) return

            // The cutoff is now minus the retention period; with the default 7 days that is
            // 604,800,000 ms, and files last modified before it are deleted.
            val cutoffTime = System.currentTimeMillis() - (daysToKeep * 24 * 60 * 60 * 1000L)

            // listFiles() returns null when the path cannot be listed as a directory, and in that
            // case nothing is deleted.
            outputDir.listFiles()?.forEach { file ->
                if (file.lastModified() < cutoffTime) {
                    file.delete()
                    Logger.debug("VideoCompressorHelper: 删除过期压缩文件 - ${file.name}")
                }
            }
        } catch (e: Exception) {
            Logger.error("VideoCompressorHelper: 清理缓存失败 - ${e.message}")
        }
    }
}
