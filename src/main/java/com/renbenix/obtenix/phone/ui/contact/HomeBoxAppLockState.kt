/*
 * Turns mapper input into the home lock chip state and decides which status-area item is shown.
 * The display state is null unless the user is an admin, the flags are present and at least one
 * target is locked. The treasure box counts only when the checker reports that the app and desktop
 * versions support it. A pending reminder takes priority over both the network status and the lock
 * chip.
 */
package com.renbenix.obtenix.phone.ui.contact

import com.renbenix.changjingmao.phone.R
import com.renbenix.obtenix.kmp.client.common.userinfo.UserDisplayConditionChecker

internal fun buildHomeBoxAppLockDisplayState(
    input: HomeBoxAppLockMapperInput,
    checker: UserDisplayConditionChecker = UserDisplayConditionChecker(),
): HomeBoxAppLockDisplayState? {
    if (!input.isAdmin) return null

    val boxAppLock = input.boxAppLock ?: return null
    val deviceSupportTreasureBox = checker.isDeviceSupportTreasureBoxLock(
        appVersion = input.appVersion,
        desktopVersion = input.desktopVersion,
    )
    // Personal center is always added first, so first() below identifies the lone target when only
    // one is locked.
    val locked = buildList {
        if (HomeBoxAppLockTarget.PERSONAL_CENTER.isLocked(boxAppLock)) {
            add(HomeBoxAppLockTarget.PERSONAL_CENTER)
        }
        if (
            deviceSupportTreasureBox &&
            HomeBoxAppLockTarget.TREASURE_BOX.isLocked(boxAppLock)
        ) {
            add(HomeBoxAppLockTarget.TREASURE_BOX)
        }
    }
    if (locked.isEmpty()) return null

    // Two locked targets pick the combined chip. A single target picks its own chip; for example,
    // only TREASURE_BOX locked gives the treasure chip.
    val singleRes = when {
        locked.size == 2 -> R.string.phone_home_box_app_lock_both_chip
        locked.first() == HomeBoxAppLockTarget.PERSONAL_CENTER ->
            R.string.phone_home_box_app_lock_personal_chip
        else -> R.string.phone_home_box_app_lock_treasure_chip
    }
    return HomeBoxAppLockDisplayState(
        boxAppLock = boxAppLock,
        targets = locked,
        chipTextResId = singleRes,
    )
}

internal fun resolveHomeMainStatusAreaState(
    hasPendingReminder: Boolean,
    lockState: HomeBoxAppLockDisplayState?,
    showNetworkStatus: Boolean,
): HomeMainStatusAreaState {
    // A pending reminder hides both other items whatever their inputs are. A null lockState hides
    // the chip.
    return HomeMainStatusAreaState(
        showPendingReminder = hasPendingReminder,
        showNetworkStatus = !hasPendingReminder && showNetworkStatus,
        showBoxAppLock = !hasPendingReminder && lockState?.isVisible == true,
    )
}

/**
 * The mask is just the target's bit: 1 for PERSONAL_CENTER, 4 for TREASURE_BOX.
 */
internal fun clearMaskForHomeBoxAppLockTarget(target: HomeBoxAppLockTarget): Int {
    return target.lockBit
}
