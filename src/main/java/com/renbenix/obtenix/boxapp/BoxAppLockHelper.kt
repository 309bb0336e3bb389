package com.renbenix.obtenix.boxapp

import com.renbenix.obtenix.kmp.common.bitoperation.BitOperationHelper

/**
 * Reads lock flags from an integer lock value by passing the constants 1 (personal center) and 4
 * (treasure box) as the second argument of BitOperationHelper.isBitSet. The deprecated
 * APP_LOCK_BIT_BOXAPP and isBoxAppLocked refer to the same constant 1 as the personal center
 * check. They do not test the treasure box flag, so callers wanting that flag must use
 * isTreasureBoxLocked.
 */
object BoxAppLockHelper {

    /**
     * 儿童桌面锁定位
     */
    const val APP_LOCK_BIT_PERSONAL_CENTER = 1

    /** @deprecated Use [APP_LOCK_BIT_PERSONAL_CENTER] for the 0x01 personal center lock.
     */
    @Deprecated("Use APP_LOCK_BIT_PERSONAL_CENTER for the 0x01 personal center lock.")
    const val APP_LOCK_BIT_BOXAPP = APP_LOCK_BIT_PERSONAL_CENTER
    /**
     * 宝箱锁定位
     */
    const val APP_LOCK_BIT_TREASURE_BOX = 4

    /**
     * 旧协议字段
     */
    @Deprecated("")
    private const val BOX_APP_LOCK_ENABLED = 1
    /**
     * 旧协议字段
     */
    @Deprecated("")
    private const val BOX_APP_LOCK_DISABLED = 2

    fun isPersonalCenterLocked(boxAppLock: Int): Boolean {
        return BitOperationHelper.isBitSet(boxAppLock, APP_LOCK_BIT_PERSONAL_CENTER)
    }

    fun isTreasureBoxLocked(boxAppLock: Int): Boolean {
        return BitOperationHelper.isBitSet(boxAppLock, APP_LOCK_BIT_TREASURE_BOX)
    }

    @Deprecated("Use isPersonalCenterLocked(boxAppLock). This wrapper is not the 0x04 treasure box lock.")
    fun isBoxAppLocked(boxAppLock: Int): Boolean {
        // 儿童桌面锁定位
        return BitOperationHelper.isBitSet(boxAppLock, APP_LOCK_BIT_PERSONAL_CENTER)
    }
}
