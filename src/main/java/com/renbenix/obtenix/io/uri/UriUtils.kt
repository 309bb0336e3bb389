/*
 * Sorts path strings into content URIs, file URIs and bare absolute paths, and strips the scheme
 * from file URIs so callers get a plain filesystem path. getActualPath checks isFileUri before
 * isFilePath, and anything else, content URIs included, passes through unchanged.
 * getFileNameFromUri asks the content resolver for the display-name column of the first row.
 */
package com.renbenix.obtenix.io.uri

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns

/**
 * URI工具类 - 统一处理 file:/// 和 content:// URI
 */
object UriUtils {

    /**
     * 判断是否是 content URI
     */
    fun isContentUri(path: String?): Boolean {
        if (path.isNullOrEmpty()) return false
        return try {
            "content" == Uri.parse(path).scheme
        } catch (e: Exception) {
            false
        }
    }

    /**
     * 判断是否是 file URI
     */
    fun isFileUri(path: String?): Boolean {
        if (path.isNullOrEmpty()) return false
        return try {
            val uri = Uri.parse(path)
            "file" == uri.scheme
        } catch (e: Exception) {
            false
        }
    }

    /**
     * 判断是否是文件系统路径（以 / 开头，不带协议）
     */
    fun isFilePath(path: String?): Boolean {
        if (path.isNullOrEmpty()) return false
        return try {
            val uri = Uri.parse(path)
            // A string like /sdcard/a.jpg parses with no scheme, so it counts; a relative path
            // such as a.jpg also has no scheme but fails the leading-slash check.
            uri.scheme == null && path.startsWith("/")
        } catch (e: Exception) {
            // If parsing throws, the leading-slash test alone decides.
            path.startsWith("/")
        }
    }

    /**
     * 获取实际文件路径
     * - 如果是 file URI: file:///storage/emulated/0/image.jpg → /storage/emulated/0/image.jpg
     * - 如果是文件系统路径: 直接返回
     * - 其他情况（如 content URI）: 原样返回
     */
    fun getActualPath(path: String?): String? {
        if (path.isNullOrEmpty()) return null

        return when {
            isFileUri(path) -> {
                // file:/// → /storage/emulated/0/xxx
                Uri.parse(path).path
            }
            isFilePath(path) -> {
                // /storage/emulated/0/xxx
                path
            }
            else -> {
                path
            }
        }
    }

    /**
     * 从 URI 获取文件名
     */
    fun getFileNameFromUri(context: Context, uri: Uri): String? {
        // A null cursor, no rows, a missing column or a null or empty name all give null.
        val cursor = context.contentResolver.query(uri, null, null, null, null) ?: return null

        return cursor.use { c ->
            if (c.moveToFirst()) {
                val nameIndex = c.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                if (nameIndex >= 0) {
                    c.getString(nameIndex).takeIf { !it.isNullOrEmpty() }
                } else null
            } else null
        }
    }
}
