/*
 * Holds string keys for entry actions and gives their order, which depends on the isDeviceAdmin
 * flag.
 */
package com.renbenix.obtenix.phone.remoteapkinstall

/**
 * 远程安装的入口按钮统一不展示。
 */
object RemoteApkInstallEntryPolicy {
    const val ACTION_ALIAS = "alias"
    const val ACTION_FAMILY = "family"
    const val ACTION_REMOTE_SETTING = "remote_setting"
    const val ACTION_INSTALL_APK = "install_apk"
    const val ACTION_CLEAR_RECORDS = "clear_records"

    fun shouldShowInstallEntry(isDeviceAdmin: Boolean): Boolean {
        return false
    }

    /**
     * Admins get four actions and others only alias and clear_records; both lists start with alias
     * and end with clear_records.
     */
    fun actionOrder(isDeviceAdmin: Boolean): List<String> {
        return if (isDeviceAdmin) {
            listOf(ACTION_ALIAS, ACTION_FAMILY, ACTION_REMOTE_SETTING, ACTION_CLEAR_RECORDS)
        } else {
            listOf(ACTION_ALIAS, ACTION_CLEAR_RECORDS)
        }
    }
}
