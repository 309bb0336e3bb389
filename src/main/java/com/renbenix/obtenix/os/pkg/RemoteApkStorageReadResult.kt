package com.renbenix.obtenix.os.pkg

/**
 * 单次磁盘读取结果，用于区分成功与各类异常。
 */
sealed class RemoteApkStorageReadResult {
    /**
     * 读取成功，附带当前存储空间统计数据。
     */
    data class Success(val usage: RemoteApkStorageUsage) : RemoteApkStorageReadResult()

    /**
     * 读取超时。
     */
    object Timeout : RemoteApkStorageReadResult()

    /**
     * 读取失败。
     */
    object Failed : RemoteApkStorageReadResult()
}
