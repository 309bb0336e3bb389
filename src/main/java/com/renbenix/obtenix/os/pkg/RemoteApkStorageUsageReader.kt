package com.renbenix.obtenix.os.pkg

/**
 * 终端远程升级 APK 存储占用读取器。
 */
interface RemoteApkStorageUsageReader {

    /**
     * 单次读取当前存储占用信息。
     *
     * @return 读取结果：成功、超时或失败
     */
    fun readUsage(): RemoteApkStorageReadResult
}
