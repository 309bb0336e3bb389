/*
 * Persists, per signed-in user, the device friend id selected on the home screen, under a key
 * built from the user id. Each operation builds the key first and returns null or false when no
 * user with a positive id is available. A stored id of zero or below reads back as no selection.
 */
package com.renbenix.obtenix.phone.ui.contact

import com.renbenix.obtenix.context.AppUserContext
import com.renbenix.obtenix.datastorage.sharedpreference.PreferenceUtil

/** 按当前账号持久化首页选中的设备好友 id。 */
internal class HomeDeviceSelectionStore(
    private val preferenceUtilProvider: () -> PreferenceUtil = { PreferenceUtil.getInstance() },
    private val userIdProvider: () -> Long? = { AppUserContext.getUserMe()?.id },
) {

    fun readSelectedFriendId(): Long? {
        val prefKey = currentUserPreferenceKey() ?: return null
        // A missing entry comes back as the 0 default, which takeIf turns into null.
        return preferenceUtilProvider()
            .getLong(prefKey, INVALID_SELECTED_FRIEND_ID)
            .takeIf { it > INVALID_SELECTED_FRIEND_ID }
    }

    fun saveSelectedFriendId(friendId: Long): Boolean {
        // Non-positive ids are refused, so a saved value can never look like the absent default.
        if (friendId <= INVALID_SELECTED_FRIEND_ID) return false
        val prefKey = currentUserPreferenceKey() ?: return false
        return preferenceUtilProvider().setLongCommit(prefKey, friendId)
    }

    fun clearSelectedFriendId(): Boolean {
        val prefKey = currentUserPreferenceKey() ?: return false
        return preferenceUtilProvider().removeCommit(prefKey)
    }

    private fun currentUserPreferenceKey(): String? =
        preferenceKey(userIdProvider())

    companion object {
        private const val KEY_PREFIX = "phone_home_selected_device_friend_id_"
        private const val INVALID_SELECTED_FRIEND_ID = 0L

        // A user id of 42 gives the prefix followed by 42; null, zero or negative ids give null,
        // so no key is shared across accounts.
        fun preferenceKey(userId: Long?): String? =
            userId?.takeIf { it > INVALID_SELECTED_FRIEND_ID }?.let { "$KEY_PREFIX$it" }
    }
}
