/*
 * Combines the broadcast fragment parameters with the legacy contact fields, and names one
 * extraInfo map key.
 */
package com.renbenix.obtenix.launcher.api

/**
 * 来自驱动层 IApiSubContactParams 的公共参数子集接口
 */
interface IApiSubContactParams : IApiDesktopBroadcastFragmentParams, IApiSubContactParamsLegacyPart {
    companion object {
        const val EXTRA_INFO_MAP_KEY_SHOW_ADD_FRIEND_HELP_DIALOG = "showAddFriendHelpDialog"
    }
}
