package com.renbenix.obtenix.os.pkg

/**
 * 终端远程升级 APK 存储预检器接口。
 *
 * 判断当前设备是否允许继续启动安装流程。
 */
interface RemoteApkStoragePrechecker {

    /**
     * 执行安装预检。
     */
    fun check(): RemoteApkStoragePrecheckDecision
}
