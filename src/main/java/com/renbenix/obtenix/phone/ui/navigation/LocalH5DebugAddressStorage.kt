/*
 * Persists the debug H5 origin typed by the user in preferences, with a separate flag telling
 * whether a custom value exists. Saving or restoring clears LocalH5UrlRouter's cache.
 */
package com.renbenix.obtenix.phone.ui.navigation

import com.renbenix.obtenix.datastorage.sharedpreference.PreferenceUtil
import com.renbenix.obtenix.phone.webview.LocalH5UrlRouter

object LocalH5DebugAddressStorage {

    private const val PREF_KEY_DEVICE_INFO_H5_DEBUG_ORIGIN_INPUT: String =
        "deviceInfoH5DebugOriginInput"
    private const val PREF_KEY_DEVICE_INFO_H5_DEBUG_ORIGIN_HAS_CUSTOM: String =
        "deviceInfoH5DebugOriginHasCustom"

    fun getCurrentInput(): String {
        val prefs = PreferenceUtil.getInstance()
        val hasCustom =
            prefs.getBoolean(PREF_KEY_DEVICE_INFO_H5_DEBUG_ORIGIN_HAS_CUSTOM, false)

        // Without the custom flag the built-in default is returned, even if an older input string
        // is still stored.
        return if (!hasCustom) {
            LocalH5DebugAddressConfig.DEFAULT_ORIGIN
        } else {
            // With the flag set but no stored string, the empty fallback "" is returned.
            prefs.getString(PREF_KEY_DEVICE_INFO_H5_DEBUG_ORIGIN_INPUT, "")
        }
    }

    fun save(input: String) {
        val trimmed = input.trim()
        // Input that fails normalizing is still stored, only trimmed, so getCurrentInput returns
        // it as typed; e.g. "abc " stores "abc".
        val normalized = LocalH5DebugAddressConfig.normalizeOrigin(trimmed) ?: trimmed

        val prefs = PreferenceUtil.getInstance()
        prefs.setString(PREF_KEY_DEVICE_INFO_H5_DEBUG_ORIGIN_INPUT, normalized)
        prefs.setBoolean(PREF_KEY_DEVICE_INFO_H5_DEBUG_ORIGIN_HAS_CUSTOM, true)
        LocalH5UrlRouter.clearCache()
    }

    fun restoreDefault() {
        val prefs = PreferenceUtil.getInstance()
        prefs.remove(PREF_KEY_DEVICE_INFO_H5_DEBUG_ORIGIN_INPUT)
        // The flag is set false rather than removed; getCurrentInput treats both the same and
        // returns the default.
        prefs.setBoolean(PREF_KEY_DEVICE_INFO_H5_DEBUG_ORIGIN_HAS_CUSTOM, false)
        LocalH5UrlRouter.clearCache()
    }
}
