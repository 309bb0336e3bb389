/*
 * Fixed set of app categories, each pairing a built-in name string with a localized label
 * resource.
 */
package com.renbenix.obtenix.phone.remoteapkinstall

import com.renbenix.changjingmao.phone.R

enum class RemoteApkInstallCategory(
    val categoryName: String,
    val labelRes: Int,
) {
    VIDEO("影音", R.string.remote_apk_install_category_video),
    CHESS("棋牌", R.string.remote_apk_install_category_chess),
    PUZZLE("益智", R.string.remote_apk_install_category_puzzle),
    TOOL("工具", R.string.remote_apk_install_category_tool),
    LIFE("生活", R.string.remote_apk_install_category_life);

    companion object {
        /**
         * Returns all five entries in declaration order, VIDEO first and LIFE last, as a new list.
         */
        fun defaults(): List<RemoteApkInstallCategory> = entries.toList()
    }
}
