/*
 * Holds lock targets and chip text; visible only while targets exist.
 */
package com.renbenix.obtenix.phone.ui.contact

import androidx.annotation.StringRes

internal data class HomeBoxAppLockDisplayState(
    val boxAppLock: Int,
    val targets: List<HomeBoxAppLockTarget>,
    @StringRes val chipTextResId: Int,
) {
    val isVisible: Boolean
        get() = targets.isNotEmpty()
}
