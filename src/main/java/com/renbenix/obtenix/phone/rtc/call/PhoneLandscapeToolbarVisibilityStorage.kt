/*
 * Stores whether the phone's landscape main toolbar is shown as one of two strings under a single
 * preference key, and reads it back as true, false or null.
 */
package com.renbenix.obtenix.phone.rtc.call

import com.renbenix.obtenix.datastorage.sharedpreference.PreferenceUtil

object PhoneLandscapeToolbarVisibilityStorage {

    private const val PREF_KEY_PHONE_LANDSCAPE_MAIN_TOOLBAR_VISIBILITY =
        "phone_landscape_main_toolbar_visibility"
    private const val VALUE_VISIBLE = "visible"
    private const val VALUE_HIDDEN = "hidden"

    fun getSavedLandscapeMainToolbarVisible(): Boolean? {
        // Any stored string other than the two known values maps to null, so callers can apply
        // their own default.
        return when (
            PreferenceUtil.getInstance().getString(
                PREF_KEY_PHONE_LANDSCAPE_MAIN_TOOLBAR_VISIBILITY,
                ""
            )
        ) {
            VALUE_VISIBLE -> true
            VALUE_HIDDEN -> false
            else -> null
        }
    }

    /**
     * Both setters write the same key, so each save replaces the previous choice.
     */
    fun saveLandscapeMainToolbarVisible() {
        PreferenceUtil.getInstance().setString(
            PREF_KEY_PHONE_LANDSCAPE_MAIN_TOOLBAR_VISIBILITY,
            VALUE_VISIBLE
        )
    }

    fun saveLandscapeMainToolbarHidden() {
        PreferenceUtil.getInstance().setString(
            PREF_KEY_PHONE_LANDSCAPE_MAIN_TOOLBAR_VISIBILITY,
            VALUE_HIDDEN
        )
    }
}
