/*
 * Persists the do-not-remind flag for the first-use tip through PreferenceUtil. It reads false
 * until set, and nothing here clears it.
 */
package com.renbenix.obtenix.phone.remotecontrol

import com.renbenix.obtenix.datastorage.sharedpreference.PreferenceUtil

internal class RemoteControlVoiceTalkFirstTipStorage {
    fun isDoNotRemind(): Boolean = PreferenceUtil.getInstance()
        .getBoolean(PREF_KEY_DO_NOT_REMIND, false)

    fun setDoNotRemind() {
        PreferenceUtil.getInstance().setBoolean(PREF_KEY_DO_NOT_REMIND, true)
    }

    companion object {
        const val PREF_KEY_DO_NOT_REMIND = "remoteControlVoiceTalkFirstTipDoNotRemind"
    }
}
