package com.renbenix.obtenix.io.path

/**
 * 路径类型常量
 */
object PathType {
    /**
     * These are the return values of PathUtils.getPathType. UNKNOWN also covers null and empty
     * paths.
     */
    const val CONTENT_URI = 1    // content://
    const val FILE_URI = 2       // file://
    const val FILE_PATH = 3      // 绝对路径
    const val HTTP_URL = 4       // http:// 或 https://
    const val UNKNOWN = 5        // 未知类型
}
