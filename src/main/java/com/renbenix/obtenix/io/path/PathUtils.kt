/*
 * Classifies path strings by prefix. Separate checks test each kind, and getPathType maps a path
 * to a PathType code. Null or empty input never matches any kind and maps to UNKNOWN.
 */
package com.renbenix.obtenix.io.path

/**
 * 路径工具类
 */
object PathUtils {

    /**
     * 判断是否是 content URI
     */
    fun isContentUri(path: String?): Boolean {
        return !path.isNullOrEmpty() && path.startsWith("content://")
    }

    /**
     * 判断是否是 file URI
     */
    fun isFileUri(path: String?): Boolean {
        return !path.isNullOrEmpty() && path.startsWith("file://")
    }

    /**
     * 判断是否是文件路径
     */
    fun isFilePath(path: String?): Boolean {
        return !path.isNullOrEmpty() && path.startsWith("/")
    }

    /**
     * 判断是否是 HTTP URL
     */
    fun isHttpUrl(path: String?): Boolean {
        return !path.isNullOrEmpty() && (path.startsWith("http://") || path.startsWith("https://"))
    }

    /**
     * 获取路径类型
     */
    fun getPathType(path: String?): Int {
        if (path.isNullOrEmpty()) return PathType.UNKNOWN

        val lowerPath = path.lowercase()
        return when {
            lowerPath.startsWith("content://") -> PathType.CONTENT_URI
            lowerPath.startsWith("file://") -> PathType.FILE_URI
            path.startsWith("/") -> PathType.FILE_PATH
            lowerPath.startsWith("http://") || lowerPath.startsWith("https://") -> PathType.HTTP_URL
            else -> PathType.UNKNOWN
        }
    }

}
