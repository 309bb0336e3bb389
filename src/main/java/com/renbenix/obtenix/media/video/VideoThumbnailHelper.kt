/*
 * Takes a frame near the start of a video as a Bitmap and saves it as a JPEG file.
 * generateVideoThumbnailBitmap decodes the frame, and generateVideoThumbnailToFile writes it
 * through a temporary file next to the target. generateVideoThumbnailInDefaultDir only picks a
 * timestamped path in the app's thumbnail directory and then delegates. Failures come back as null
 * rather than as exceptions.
 */
package com.renbenix.obtenix.media.video

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import com.renbenix.obtenix.datastorage.files.FileStorageContext
import com.renbenix.obtenix.log.Logger
import java.io.File

object VideoThumbnailHelper {
    /** 生成默认目录下的视频缩略图 */
    fun generateVideoThumbnailInDefaultDir(context: Context, videoPath: String): String? {
        val outputDir = FileStorageContext.getAppSafeVideoThumbnailDir()
        if (!outputDir.exists()) {
            outputDir.mkdirs()
        }
        // 生成输出文件路径
        val outputFilePath = File(
            outputDir,
            "thumbnail_${System.currentTimeMillis()}.jpg"
        )
        // Names differ only by millisecond time, and the default overwrite replaces any existing
        // file that has the same name.
        return generateVideoThumbnailToFile(context, videoPath, outputFilePath)
    }

    /**
     * 生成视频第一帧缩略图
     * @param context 上下文
     * @param videoPath 视频文件路径
     * @param outputFile 输出图片文件
     * @param overwrite 已存在同名文件时是否覆盖
     * @return 缩略图文件路径，失败返回null
     */
    fun generateVideoThumbnailToFile(
        context: Context,
        videoPath: String,
        outputFile: File,
        overwrite: Boolean = true,
    ): String? {
        return try {
            // The frame is decoded before any file checks, so an unreadable video returns null
            // without touching the output location.
            val bitmap = generateVideoThumbnailBitmap(context, videoPath) ?: return null
            val parentDir = outputFile.parentFile
            if (parentDir != null && !parentDir.exists() && !parentDir.mkdirs()) {
                bitmap.recycle()
                Logger.error("生成缩略图失败: 无法创建目录 ${parentDir.absolutePath}")
                return null
            }

            // With overwrite false, an existing file counts as the result and its path is returned
            // without writing anything.
            if (outputFile.exists()) {
                if (!overwrite) {
                    bitmap.recycle()
                    return outputFile.absolutePath
                }
                outputFile.delete()
            }

            // For a relative path with no parent, the absolute form supplies the working directory
            // as the target.
            val targetDir = parentDir ?: outputFile.absoluteFile.parentFile
            if (targetDir == null) {
                bitmap.recycle()
                Logger.error("生成缩略图失败: 无法确定输出目录 ${outputFile.absolutePath}")
                return null
            }

            // The JPEG is written to name.tmp in the same directory, so the final name only
            // appears once encoding has finished.
            val tempFile = File(targetDir, "${outputFile.name}.tmp")
            if (tempFile.exists()) {
                tempFile.delete()
            }

            // The JPEG is written at quality 90. use closes the stream even if compress throws,
            // and the boolean result reports whether encoding succeeded.
            val saveSuccess = tempFile.outputStream().use { fos ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos)
            }
            bitmap.recycle()

            if (!saveSuccess) {
                tempFile.delete()
                Logger.error("生成缩略图失败: 图片压缩写入失败")
                return null
            }

            // When the rename fails, the temporary contents are copied over the target and the
            // temporary file is removed.
            if (!tempFile.renameTo(outputFile)) {
                tempFile.copyTo(outputFile, overwrite = true)
                tempFile.delete()
            }
            outputFile.absolutePath
        } catch (e: Exception) {
            Logger.error("生成缩略图失败:" + e.stackTraceToString())
            null
        }
    }

    /**
     * 生成视频第一帧缩略图Bitmap
     * @param context 上下文
     * @param videoPath 视频文件路径
     * @return 缩略图Bitmap，失败返回null
     */
    fun generateVideoThumbnailBitmap(
        context: Context,
        videoPath: String,
    ): Bitmap? {
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(videoPath)
            // Time 0 with OPTION_CLOSEST_SYNC asks for the sync frame nearest the start of the
            // video; a null result passes straight through to the caller.
            return retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
        } catch (e: Exception) {
            Logger.error("生成缩略图失败:" + e.stackTraceToString())
            return null
        } finally {
            // Releasing the retriever in finally frees it on success, on a null frame and on an
            // exception alike.
            retriever.release()
        }
    }
}
