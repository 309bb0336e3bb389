/*
 * Backs the anti-feedback key-value interface with the app's shared preference singleton, passing
 * each call straight through; the policy's state store uses it as its storage.
 */
package com.renbenix.obtenix.phone.rtc.call.anti_feedback

import com.renbenix.obtenix.datastorage.sharedpreference.PreferenceUtil

object FirstCallAntiFeedbackPreferenceStorage : FirstCallAntiFeedbackKeyValueStorage {
    override fun getLong(key: String, defaultValue: Long): Long {
        return PreferenceUtil.getInstance().getLong(key, defaultValue)
    }

    override fun putLong(key: String, value: Long) {
        PreferenceUtil.getInstance().setLong(key, value)
    }

    override fun remove(key: String) {
        PreferenceUtil.getInstance().remove(key)
    }
}
