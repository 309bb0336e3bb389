/*
 * Reports whether the app is running within 90 seconds of device boot, measured with elapsed
 * realtime since boot, until a caller marks the first launch as handled, after which the answer is
 * always false.
 */
package com.renbenix.obtenix.platform.boot

import android.os.SystemClock

import com.renbenix.obtenix.log.Logger

/**
 * 判断开机之后是否第一次启动。
 */
class BootFirstLaunchChecker {

    private var isFirstLaunch: Boolean? = null
    private val BOOT_VALID_TIME_THRESH = 90 * 1000L // 90s

    /**
     * 返回true，表示是开机之后的第一次启动。
     */
    public fun isBootFirstLaunch(): Boolean {
        // While isFirstLaunch is null, the answer comes from the boot-time check: at 45,000 ms
        // elapsed it is true, and at 120,000 ms it is false.
        return isFirstLaunch ?: isInValidBootTime()
    }

    /**
     * 在处理完之后，需要调用此方法表明第一次启动已经处理，避免后面还认为是第一次启动。
     */
    public fun setBootFirstLaunched() {
        isFirstLaunch = false
    }

    public fun isInValidBootTime(): Boolean {
        return (SystemClock.elapsedRealtime() < BOOT_VALID_TIME_THRESH).also {
            if (it) Logger.info("elapsedRealtime:" + SystemClock.elapsedRealtime())
            else Logger.debug("elapsedRealtime:" + SystemClock.elapsedRealtime())
        }
    }
}
