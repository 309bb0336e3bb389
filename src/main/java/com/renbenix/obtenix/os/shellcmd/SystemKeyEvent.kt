package com.renbenix.obtenix.os.shellcmd

import android.content.Context

import com.renbenix.obtenix.log.Logger

import java.io.IOException

/**
 * 通过系统 input 命令注入按键事件（需要系统权限才会生效）
 */
class SystemKeyEvent(private val context: Context) {

    /**
     * 不捕获异常：命令无法执行或返回非0时抛出，由调用者处理失败
     */
    @Throws(IOException::class, InterruptedException::class)
    fun sendKeyWithoutCatch(keyCode: Int) {
        Logger.info("send key by system event:$keyCode")
        val process = Runtime.getRuntime().exec(arrayOf("input", "keyevent", keyCode.toString()))
        val exitCode = process.waitFor()
        if (exitCode != 0) {
            throw IOException("input keyevent $keyCode failed, exit code:$exitCode")
        }
    }
}
