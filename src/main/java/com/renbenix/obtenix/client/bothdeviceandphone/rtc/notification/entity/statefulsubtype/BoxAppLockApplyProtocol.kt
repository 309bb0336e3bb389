/*
 * Constants and checks for box app lock apply requests. Each target maps to one bit of an Int lock
 * mask, and status strings label the reply. isTargetLockStateMatched uses lockBitForTarget to test
 * whether a reported mask already has the target's bit in the requested state.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype

/**
 * 大盒 App 锁申请协议：目标、对应锁位及回复状态。
 */
object BoxAppLockApplyProtocol {

    // Lock bits
    const val LOCK_BIT_PERSONAL_CENTER = 1
    /**
     * The mask is tested with a bitwise and, so other bits set in boxAppLock are ignored.
     */
    const val LOCK_BIT_TREASURE_BOX = 4

    // Targets
    const val TARGET_PERSONAL_CENTER = "personal_center"
    const val TARGET_TREASURE_BOX = "treasure_box"

    // Status
    const val STATUS_OK = "ok"
    const val STATUS_ERROR = "error"
    const val STATUS_INVALID_PAYLOAD = "invalid_payload"
    const val STATUS_REFRESH_USER_FAILED = "refresh_user_failed"
    const val STATUS_SHARED_CONTEXT_APPLY_FAILED = "shared_context_apply_failed"
    const val STATUS_EXPECTED_BOX_APP_LOCK_MISMATCH = "expected_box_app_lock_mismatch"

    /** 目标对应的锁位，未知目标返回 null */
    fun lockBitForTarget(target: String?): Int? = when (target) {
        TARGET_PERSONAL_CENTER -> LOCK_BIT_PERSONAL_CENTER
        TARGET_TREASURE_BOX -> LOCK_BIT_TREASURE_BOX
        else -> null
    }

    /** boxAppLock 中目标锁位的状态是否与 shouldLock 一致 */
    fun isTargetLockStateMatched(target: String?, shouldLock: Boolean?, boxAppLock: Int?): Boolean {
        // An unknown or null target returns false before the other arguments are checked.
        val lockBit = lockBitForTarget(target) ?: return false
        // Null inputs or a negative mask count as not matched.
        if (shouldLock == null || boxAppLock == null || boxAppLock < 0) {
            return false
        }
        // Example: treasure_box with mask 5 gives 4 and 5 = 4, so the bit is set and the result is
        // true only when shouldLock is true.
        return ((lockBit and boxAppLock) != 0) == shouldLock
    }

}
