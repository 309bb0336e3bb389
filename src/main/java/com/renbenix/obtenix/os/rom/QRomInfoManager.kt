/*
 * Reads the device's build display string and model name from android.os.Build on every access,
 * and also serves the same singleton to Java callers.
 */
package com.renbenix.obtenix.os.rom

import android.os.Build

object QRomInfoManager {

    val romVersion: String
        get() = Build.DISPLAY

    val buildModel: String
        get() = Build.MODEL

    @JvmStatic
    @Deprecated("请使用kotlin的单例访问，这是老的java方法")
    fun getInstance(): QRomInfoManager {
        return this
    }
}
