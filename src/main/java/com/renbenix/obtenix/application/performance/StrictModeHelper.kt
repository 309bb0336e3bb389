package com.renbenix.obtenix.application.performance

import android.os.StrictMode

import kotlin.jvm.JvmStatic

/**
 * 开启 StrictMode：主线程磁盘/网络访问、资源泄漏等违规写入日志（penaltyLog），不中断程序
 */
object StrictModeHelper {

    @JvmStatic
    fun setStrictMode() {
        StrictMode.setThreadPolicy(
            StrictMode.ThreadPolicy.Builder()
                .detectAll()
                .penaltyLog()
                .build()
        )
        StrictMode.setVmPolicy(
            StrictMode.VmPolicy.Builder()
                .detectAll()
                .penaltyLog()
                .build()
        )
    }
}
