/*
 * Decodes a picture the phone is about to send into a Bitmap, downscaling it only when it is over
 * a megabyte limit or, with a config, over set width or height bounds. Both
 * compressForPhoneSendPicture overloads run on Dispatchers.IO and measure the source size first.
 * They then pass the Uri to SubBitmapTool for either a full-quality decode or a bounded downscaled
 * decode. The config overload also reads pixel bounds through getImageDimensions before choosing.
 * shouldCompressPicture runs only the size test and decodes nothing, and every failure is logged
 * and returned as null or false instead of being thrown.
 */
package com.renbenix.obtenix.media.picture

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import com.renbenix.obtenix.config.PhoneSendPictureConfig
import com.renbenix.plugin.substitute.component.FileSizeUtil
import com.renbenix.obtenix.io.uri.UriSizeUtil
import com.renbenix.obtenix.kmp.client.common.network.model.FileData
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.platform.bitmap.SubBitmapTool
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 图片压缩助手 - 专门处理手机端发送图片的逻辑
 */
object PictureCompressorHelper {
    
    // 手机端标准尺寸
    private const val MAX_DIMENSION_FOR_PHONE = 1920
    /**
     * Serves as the default height bound when config.maxHeight is not positive, paired with
     * MAX_DIMENSION_FOR_PHONE as the default width; it is not used as a lower limit.
     */
    private const val MIN_DIMENSION_FOR_PHONE = 1080
    
    // 字节转换常量
    private const val MB_TO_BYTES = 1024 * 1024L
    
    /**
     * 手机端图片压缩处理
     * 
     * @param context 上下文
     * @param imageUri 图片URI
     * @param imagePath 图片路径(用于文件大小检测)
     * @param sizeLimitMB 文件大小限制(MB)
     * @param extraDegree 旋转角度
     * @return 处理后的Bitmap，失败返回null
     */
    suspend fun compressForPhoneSendPicture(
        context: Context,
        imageUri: Uri,
        imagePath: String,
        sizeLimitMB: Int,
        extraDegree: Int = 0
    ): Bitmap? = withContext(Dispatchers.IO) {
        try {
            Logger.info("PictureCompressorHelper: 开始手机端图片处理 - $imagePath")
            
            // 1. 检测原始文件大小
            val fileSizeBytes = FileSizeUtil.getFileOrFilesSizeL(imagePath)
            // An Int times a Long constant is computed in Long, so large limits cannot overflow
            // Int; for example, 10 MB gives 10,485,760 bytes. A limit of 0 makes any non-empty
            // file take the downscaling branch.
            val sizeLimitBytes = sizeLimitMB * MB_TO_BYTES
            
            Logger.info("PictureCompressorHelper: 文件大小=${fileSizeBytes}bytes, 限制=${sizeLimitBytes}bytes")
            
            // 2. 根据文件大小选择处理策略
            val processedBitmap = if (fileSizeBytes > sizeLimitBytes) {
                // 文件超过限制：1920x1080 压缩模式
                Logger.info("PictureCompressorHelper: 文件超过限制，使用高压缩模式")
                // This overload decides on file size alone and ignores pixel dimensions, so a
                // small file with a huge resolution is still decoded at full size.
                SubBitmapTool.getSmallBitmapWithDegressFix1920_1080(context, imageUri, extraDegree)
            } else {
                // 文件在限制内：原图质量模式
                Logger.info("PictureCompressorHelper: 文件在限制内，使用原图质量模式")
                SubBitmapTool.getBitmapWithDegreeFix(context, imageUri, extraDegree)
            }
            
            if (processedBitmap != null) {
                val width = processedBitmap.width
                val height = processedBitmap.height
                Logger.info("PictureCompressorHelper: 图片处理成功 - 输出尺寸: ${width}x${height}")
            } else {
                Logger.error("PictureCompressorHelper: 图片处理失败")
            }
            
            processedBitmap
        } catch (e: Exception) {
            // Any exception from size lookup or decoding ends here, so callers only ever see null
            // for failure, never a thrown error.
            Logger.error("PictureCompressorHelper: 图片处理异常 - ${e.message}")
            e.printStackTrace()
            null
        }
    }
    
    /**
     * 手机端图片压缩处理（支持配置参数）
     * 
     * @param context 上下文
     * @param fileData 手机文件数据（包含contentUriStr和other）
     * @param config 图片压缩配置
     * @param extraDegree 旋转角度
     * @return 处理后的Bitmap，失败返回null
     */
    suspend fun compressForPhoneSendPicture(
        context: Context,
        fileData: FileData,
        config: PhoneSendPictureConfig,
        extraDegree: Int = 0
    ): Bitmap? = withContext(Dispatchers.IO) {
        try {
            val contentUriStr = fileData.contentUriStr
            
            // 优先使用 other 中的 Uri，否则解析非空白的 contentUriStr
            val imageUri = fileData.other as? Uri
                ?: if (!contentUriStr.isNullOrBlank()) Uri.parse(contentUriStr) else null
            
            // Reached only when neither source yields a Uri; nothing is measured or decoded in
            // that case.
            if (imageUri == null) {
                Logger.error("PictureCompressorHelper: 图片文件数据为空")
                return@withContext null
            }
            
            Logger.info("PictureCompressorHelper: 开始手机端图片处理(带配置) - $imageUri")
            
            // 1. 检测原始文件大小
            val fileSizeBytes = UriSizeUtil.getUriFileSize(context, imageUri)
            val sizeLimitBytes = config.sizeLimitMB * MB_TO_BYTES
            // Non-positive config bounds fall back to 1920x1080 here. The needCompress test below
            // still checks config.maxWidth and config.maxHeight, so these fallbacks only shape the
            // output after the size limit triggers. For example, with bounds 0x0, a 4000x3000
            // image of 1 MB under a 5 MB limit is decoded at full size.
            val maxWidth = if (config.maxWidth > 0) config.maxWidth else MAX_DIMENSION_FOR_PHONE
            val maxHeight = if (config.maxHeight > 0) config.maxHeight else MIN_DIMENSION_FOR_PHONE
            
            // 2. 获取图片实际尺寸
            val (imageWidth, imageHeight) = getImageDimensions(context, imageUri)
            
            Logger.info("PictureCompressorHelper: 文件大小=${fileSizeBytes}bytes, 限制=${sizeLimitBytes}bytes, " +
                "原图尺寸=${imageWidth}x${imageHeight}, 宽高限制=${maxWidth}x${maxHeight}")
            
            // 3. 确定是否需要压缩
            val needCompress = fileSizeBytes > sizeLimitBytes || 
                (config.maxWidth > 0 && imageWidth > maxWidth) ||
                (config.maxHeight > 0 && imageHeight > maxHeight)
            
            // 4. 根据条件选择处理策略
            val processedBitmap = if (!needCompress) {
                // 文件在限制内且尺寸在限制内：原图质量模式
                Logger.info("PictureCompressorHelper: 无需压缩，使用原图质量模式")
                SubBitmapTool.getBitmapWithDegreeFix(context, imageUri, extraDegree)
            } else {
                // 大小或尺寸超过限制：使用配置的宽高进行压缩
                Logger.info("PictureCompressorHelper: 需要压缩 - 大小超限:${fileSizeBytes > sizeLimitBytes}, " +
                    "尺寸超限:${(config.maxWidth > 0 && imageWidth > maxWidth) || (config.maxHeight > 0 && imageHeight > maxHeight)}, " +
                    "使用压缩模式(${maxWidth}x${maxHeight})")
                // Receives the resolved bounds, which may be the 1920x1080 fallbacks rather than
                // the config values.
                SubBitmapTool.getSmallBitmapWithDegressFixAndWidthHeightScale(
                    context, imageUri, extraDegree, maxWidth, maxHeight
                )
            }
            
            if (processedBitmap != null) {
                val width = processedBitmap.width
                val height = processedBitmap.height
                Logger.info("PictureCompressorHelper: 图片处理成功 - 输出尺寸: ${width}x${height}")
            } else {
                Logger.error("PictureCompressorHelper: 图片处理失败")
            }
            
            processedBitmap
        } catch (e: Exception) {
            Logger.error("PictureCompressorHelper: 图片处理异常 - ${e.message}")
            e.printStackTrace()
            null
        }
    }
    
    /**
     * 获取图片实际尺寸
     * 
     * @param context 上下文
     * @param imageUri 图片Uri
     * @return Pair<宽度, 高度>
     */
    private fun getImageDimensions(context: Context, imageUri: Uri): Pair<Int, Int> {
        return try {
            // A new stream is opened here, separate from the one SubBitmapTool later reads, so the
            // content is read twice.
            val inputStream = context.contentResolver.openInputStream(imageUri)
            if (inputStream != null) {
                inputStream.use { stream ->
                    val options = BitmapFactory.Options().apply {
                        // Makes BitmapFactory read only the header into options without allocating
                        // pixels. If decoding fails, outWidth and outHeight are -1, which never
                        // exceeds a positive bound.
                        inJustDecodeBounds = true
                    }
                    
                    // The return value is null in bounds-only mode, so only the options fields are
                    // used.
                    BitmapFactory.decodeStream(stream, null, options)
                    
                    Pair(options.outWidth, options.outHeight)
                }
            } else {
                // A null stream is treated like a failure, leaving the decision to the size check.
                Pair(0, 0)
            }
        } catch (e: Exception) {
            Logger.error("PictureCompressorHelper: 获取图片尺寸失败 - ${e.message}")
            e.printStackTrace()
            Pair(0, 0)
        }
    }
    
    /**
     * 检查图片是否需要压缩
     * 
     * @param imagePath 图片路径
     * @param sizeLimitMB 文件大小限制(MB)
     * @return 是否需要压缩
     */
    fun shouldCompressPicture(
        imagePath: String,
        sizeLimitMB: Int
    ): Boolean {
        return try {
            val fileSizeBytes = FileSizeUtil.getFileOrFilesSizeL(imagePath)
            val sizeLimitBytes = sizeLimitMB * MB_TO_BYTES
            fileSizeBytes > sizeLimitBytes
        } catch (e: Exception) {
            Logger.error("PictureCompressorHelper: 检查压缩需求失败 - ${e.message}")
            // Returns false when the size lookup throws, so callers treat an unreadable path as
            // not needing compression.
            false
        }
    }
}
