/*
 * Holds the bundle keys used to pass navigation arguments between fragments. It also resolves the
 * current friend id, first from the fragment's own arguments and then from a global map.
 */
package com.renbenix.obtenix.ui.fragment

import androidx.fragment.app.Fragment
import com.renbenix.obtenix.config.GlobalMapContainer

object FragmentNavigation {
    const val BUNDLE_KEY_OPEN_FROM = "fragmentnavigation.OPEN_FROM"
    const val BUNDLE_KEY_OPEN_TARGET_FRAGMENT_NAME = "fragmentnavigation.OPEN_TARGET_FRAGMENT_NAME"
    const val BUNDLE_KEY_OPEN_TARGET_FRAGMENT_BUNDLE = "fragmentnavigation.OPEN_TARGET_FRAGMENT_BUNDLE"
    const val BUNDLE_KEY_FRIEND_ID = "fragmentnavigation.FRIEND_ID"
    const val BUNDLE_KEY_LAUNCHER_BROADCAST_JSON_PARAM = "fragmentnavigation.LAUNCHER_BROADCAST_JSON_PARAM"
    const val BUNDLE_KEY_SCREEN_ENTER_MANUALLY = "fragmentnavigation.SCREEN_ENTER_MANUALLY"
    const val BUNDLE_KEY_ENTER_FROM_GUIDE_PAGE = "fragmentnavigation.ENTER_FROM_GUIDE_PAGE"

    @JvmStatic
    fun getFragmentFriendIdParamWrapper(fragment: Fragment): Long {
        // This is null when the fragment has no arguments. A missing key gives 0.
        var realFriendId = fragment.arguments?.getLong(BUNDLE_KEY_FRIEND_ID, 0)
        // Both null and 0 count as "no id", so an explicit 0 argument also falls back to the
        // global map.
        return if (realFriendId != null && realFriendId != 0L) {
            realFriendId
        } else {
            val any = GlobalMapContainer.getInstance().globalMap["curfriend"]
            // Only a Long under "curfriend" is used. A missing entry or any other type, such as an
            // Int, gives 0.
            return if (any is Long) {
                any
            } else {
                0
            }
        }
    }

}
