/*
 * Holds a fixed set of package names and reports whether a given name is one of them. Matching is
 * exact and case-sensitive after surrounding whitespace is trimmed.
 */
package com.renbenix.obtenix.os.pkg

/**
 * 受保护的系统应用包名集合。
 *
 * 包名去除首尾空白后与集合比对；空或空白包名不视为受保护。
 */
internal object ProtectedSystemApps {

    private val protectedPackages = setOf(
        "com.renbenix.dev.pkg553683",
        "com.renbenix.dev.pkg515845",
        "com.renbenix.desktop.fusexjb",
        "com.renbenix.changjingmao.home",
        "com.renbenix.obtenix.floatwindow",
        "com.renbenix.bluetoothasistant",
        "com.networkwizard",
        "com.renbenix.simcardassistant",
        "com.xiaobaifile.clean",
        "com.lke.calendar",
        "com.hy.weather.mz",
        "com.iflytek.inputmethod.googleplay",
        "com.moji.mjweather.light",
        "org.videolan.vlc",
        "com.moji.tvweather",
    )

    fun isProtected(packageName: String?): Boolean {
        if (packageName.isNullOrBlank()) return false
        // For example, " org.videolan.vlc " matches, but "Org.videolan.vlc" does not.
        return packageName.trim() in protectedPackages
    }
}
