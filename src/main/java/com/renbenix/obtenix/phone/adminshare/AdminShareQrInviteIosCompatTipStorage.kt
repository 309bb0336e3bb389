/*
 * Decides whether to skip the iOS compatibility tip for QR invites. The tip is skipped once the
 * user has chosen not to be reminded, which is stored as a boolean preference, or once the current
 * time reaches a fixed cutoff. setDoNotRemind only sets the flag to true, and nothing here clears
 * it.
 */
package com.renbenix.obtenix.phone.adminshare

import com.renbenix.obtenix.datastorage.sharedpreference.PreferenceUtil
import java.util.Calendar

class AdminShareQrInviteIosCompatTipStorage {
    fun shouldSkipTip(): Boolean {
        return isDoNotRemind() || isAtOrPastCutoffDate()
    }

    fun isDoNotRemind(): Boolean {
        return PreferenceUtil.getInstance().getBoolean(PREF_KEY_DO_NOT_REMIND, false)
    }

    fun setDoNotRemind() {
        PreferenceUtil.getInstance().setBoolean(PREF_KEY_DO_NOT_REMIND, true)
    }

    fun isAtOrPastCutoffDate(nowMillis: Long = System.currentTimeMillis()): Boolean {
        // Calendar starts at the current moment in the default time zone. Every field down to
        // milliseconds is set, which pins the cutoff at local midnight.
        val cutoff = Calendar.getInstance().apply {
            set(Calendar.YEAR, IOS_COMPAT_TIP_CUTOFF_YEAR)
            set(Calendar.MONTH, Calendar.SEPTEMBER)
            set(Calendar.DAY_OF_MONTH, IOS_COMPAT_TIP_CUTOFF_DAY)
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }.timeInMillis
        return nowMillis >= cutoff
    }

    companion object {
        const val PREF_KEY_DO_NOT_REMIND = "adminShareQrInviteIosCompatDoNotRemind"
        private const val IOS_COMPAT_TIP_CUTOFF_YEAR = 2026
        private const val IOS_COMPAT_TIP_CUTOFF_DAY = 1
    }
}
