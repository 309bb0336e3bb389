/*
 * Lists lockable targets, each with a protocol name, a single mask bit and a label.
 */
package com.renbenix.obtenix.phone.boxapplock

enum class BoxAppLockApplyTarget(
    val protocolTarget: String,
    val lockBit: Int,
    val displayName: String,
) {
    PERSONAL_CENTER(
        protocolTarget = "personal_center",
        lockBit = 1 shl 0,
        displayName = "个人中心",
    ),
    TREASURE_BOX(
        protocolTarget = "treasure_box",
        lockBit = 1 shl 2,
        displayName = "百宝箱",
    )
    ;

    /**
     * Tests only this target's bit: mask 5 locks both targets, and mask 2 locks neither.
     */
    fun isLocked(boxAppLock: Int): Boolean =
        boxAppLock and lockBit != 0
}
