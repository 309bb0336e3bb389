/*
 * Lists the two lockable home targets. Each one carries its bit value and the string resources for
 * its title, description, unlock button and unlocked toast. isLocked delegates the bit test to
 * BoxAppLockHelper instead of reading lockBit itself.
 */
package com.renbenix.obtenix.phone.ui.contact

import androidx.annotation.StringRes
import com.renbenix.changjingmao.phone.R
import com.renbenix.obtenix.boxapp.BoxAppLockHelper

internal enum class HomeBoxAppLockTarget(
    val lockBit: Int,
    @StringRes val titleResId: Int,
    @StringRes val descriptionResId: Int,
    @StringRes val unlockButtonResId: Int,
    @StringRes val unlockedToastResId: Int,
) {
    PERSONAL_CENTER(
        lockBit = 1,
        titleResId = R.string.phone_home_box_app_lock_personal_title,
        descriptionResId = R.string.phone_home_box_app_lock_personal_desc,
        unlockButtonResId = R.string.phone_home_box_app_lock_unlock_personal,
        unlockedToastResId = R.string.phone_home_box_app_lock_personal_unlocked,
    ),
    TREASURE_BOX(
        lockBit = 4,
        titleResId = R.string.phone_home_box_app_lock_treasure_title,
        descriptionResId = R.string.phone_home_box_app_lock_treasure_desc,
        unlockButtonResId = R.string.phone_home_box_app_lock_unlock_treasure,
        unlockedToastResId = R.string.phone_home_box_app_lock_treasure_unlocked,
    );

    /**
     * The when is exhaustive, so a new entry must add its helper check here.
     */
    fun isLocked(boxAppLock: Int): Boolean {
        return when (this) {
            PERSONAL_CENTER -> BoxAppLockHelper.isPersonalCenterLocked(boxAppLock)
            TREASURE_BOX -> BoxAppLockHelper.isTreasureBoxLocked(boxAppLock)
        }
    }
}
