package com.renbenix.obtenix.phone.ui.contact

import com.renbenix.obtenix.phone.boxapplock.BoxAppLockApplyTarget

/**
 * The when has no else branch, so a new HomeBoxAppLockTarget entry fails to compile until it is
 * mapped here.
 */
internal fun HomeBoxAppLockTarget.toBoxAppLockApplyTarget(): BoxAppLockApplyTarget {
    return when (this) {
        HomeBoxAppLockTarget.PERSONAL_CENTER -> BoxAppLockApplyTarget.PERSONAL_CENTER
        HomeBoxAppLockTarget.TREASURE_BOX -> BoxAppLockApplyTarget.TREASURE_BOX
    }
}
