/*
 * Finds the byte size and display name of content behind a Uri, formats byte counts, and checks
 * sizes against limits. The size comes from the OpenableColumns.SIZE column of a content resolver
 * query. If the column or the row is missing, the cursor is null, or the query throws, the whole
 * stream is read and counted instead. The limit checks and the formatted string go through
 * getUriFileSize, so each call queries again, and a failed lookup counts as 0.
 */
package com.renbenix.obtenix.io.uri

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import com.renbenix.obtenix.log.Logger
import java.text.DecimalFormat

object UriSizeUtil {

    /**
     * These are binary units: 1 KB is 1024 bytes, 1 MB is 1,048,576 bytes and 1 GB is
     * 1,073,741,824 bytes.
     */
    private const val KB_TO_BYTES = 1024L
    private const val MB_TO_BYTES = KB_TO_BYTES * 1024L
    private const val GB_TO_BYTES = MB_TO_BYTES * 1024L

    /**
     * URI文件大小获取
     */
    fun getUriFileSize(context: Context, uri: Uri): Long {
        return try {
            val cursor = context.contentResolver.query(
                uri,
                null,
                null,
                null,
                null
            )

            cursor?.use {
                val sizeIndex = it.getColumnIndex(OpenableColumns.SIZE)
                // A stored SIZE of 0 is returned as it is. getUriFileInfo differs: it treats 0 as
                // unknown and counts the stream.
                if (sizeIndex >= 0 && it.moveToFirst()) {
                    it.getLong(sizeIndex)
                } else {
                    Logger.warn("UriSizeUtil: 无法从URI获取文件大小，尝试使用InputStream方式")
                    getUriFileSizeFromInputStream(context, uri)
                }
            } ?: run {
                Logger.warn("UriSizeUtil: ContentResolver查询失败，尝试使用InputStream方式")
                getUriFileSizeFromInputStream(context, uri)
            }
        } catch (e: Exception) {
            Logger.error("UriSizeUtil: 从URI获取文件大小失败 - ${e.message}")
            getUriFileSizeFromInputStream(context, uri)
        }
    }

    /**
     * 通过InputStream获取文件大小
     */
    private fun getUriFileSizeFromInputStream(context: Context, uri: Uri): Long {
        return try {
            // The whole stream is read and its bytes are counted. 0 also stands for no stream or an
            // error.
            context.contentResolver.openInputStream(uri)?.use { inputStream ->
                val buffer = ByteArray(8192)
                var total = 0L
                var read: Int
                while (inputStream.read(buffer).also { read = it } != -1) {
                    total += read
                }
                total
            } ?: 0L
        } catch (e: Exception) {
            Logger.error("UriSizeUtil: 通过InputStream获取文件大小失败 - ${e.message}")
            0L
        }
    }

    // ========== 大小格式化 ==========

    /**
     * 格式化URI文件大小
     */
    fun getUriFileSizeFormatted(context: Context, uri: Uri): String {
        return formatFileSize(getUriFileSize(context, uri))
    }

    // ========== 大小检查 ==========

    /**
     * 检查URI文件大小是否超过限制
     */
    fun isUriFileSizeOverLimit(context: Context, uri: Uri, limitMB: Int): Boolean {
        // Multiplying by MB_TO_BYTES widens limitMB to Long, so large limits do not overflow Int.
        // For example, 5 gives 5,242,880 bytes. The test is strictly greater, so a file of exactly
        // that size is not over the limit.
        return getUriFileSize(context, uri) > (limitMB * MB_TO_BYTES)
    }

    /**
     * 检查URI文件大小是否超过限制（精确到字节）
     */
    fun isUriFileSizeOverLimitBytes(context: Context, uri: Uri, limitBytes: Long): Boolean {
        return getUriFileSize(context, uri) > limitBytes
    }

    /**
     * 格式化文件大小
     */
    fun formatFileSize(sizeBytes: Long): String {
        // Each branch keeps two decimals, for example 512 gives "512.00B" and 1536 gives "1.50KB".
        // The decimal separator follows the default locale.
        val df = DecimalFormat("#.00")
        return when {
            // Zero needs its own case because "#.00" alone would render it as ".00".
            sizeBytes == 0L -> "0B"
            sizeBytes < KB_TO_BYTES -> "${df.format(sizeBytes.toDouble())}B"
            sizeBytes < MB_TO_BYTES -> "${df.format(sizeBytes.toDouble() / KB_TO_BYTES)}KB"
            sizeBytes < GB_TO_BYTES -> "${df.format(sizeBytes.toDouble() / MB_TO_BYTES)}MB"
            else -> "${df.format(sizeBytes.toDouble() / GB_TO_BYTES)}GB"
        }
    }

    /**
     * URI文件信息
     */
    data class UriFileInfo(
        val fileName: String,
        val sizeBytes: Long,
        val sizeFormatted: String
    )

    /**
     * 获取URI文件信息
     */
    fun getUriFileInfo(context: Context, uri: Uri): UriFileInfo {
        var fileName: String? = null
        var sizeBytes: Long = 0

        try {
            // The name and the size come from the same first row. A missing name column or a null
            // value leaves fileName null, and the fallback name is then used at the end.
            context.contentResolver.query(uri, null, null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    fileName = if (nameIndex >= 0) cursor.getString(nameIndex) else null

                    val sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE)
                    sizeBytes = if (sizeIndex >= 0) cursor.getLong(sizeIndex) else 0
                }
            }

            // Here 0 counts as unknown, so a truly empty file is also counted through the stream,
            // which again gives 0.
            if (sizeBytes == 0L) {
                sizeBytes = getUriFileSizeFromInputStream(context, uri)
            }
        } catch (e: Exception) {
            Logger.error("UriSizeUtil: 获取URI文件信息失败 - ${e.message}")

            // After a failure the name keeps whatever was read before the throw, possibly null,
            // and the size is counted from the stream.
            sizeBytes = getUriFileSizeFromInputStream(context, uri)
        }

        return UriFileInfo(
            fileName = fileName ?: "未知文件",
            sizeBytes = sizeBytes,
            sizeFormatted = formatFileSize(sizeBytes)
        )
    }
}
