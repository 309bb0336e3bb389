/*
 * Stores the OEM info string in shared preferences under "OEMInfo" and answers whether a given
 * item appears in it as one of its comma-separated entries.
 */
package com.renbenix.obtenix.config

import com.renbenix.obtenix.datastorage.sharedpreference.PreferenceUtil

/**
 * 默认情况，调用PreferenceUtil获取OEM相关配置.
 */
object DefaultCompileOemInfoChecker : ICompileOemInfoChecker {

    /**
     * 通过PreferenceUtil更新OEM信息.
     */
    fun setCompileOemInfo(info: String?) {
        PreferenceUtil.getInstance().setString("OEMInfo", info)
    }


    @Deprecated("2025.7.16: \u540e\u7eed\u5c3d\u91cf\u4f7f\u7528OemItem\uff0c\u4e0d\u8981\u76f4\u63a5\u8c03\u7528\u8fd9\u4e2a\u65b9\u6cd5")
    override fun judgeFunction(info: String): Boolean {
        val oem = PreferenceUtil.getInstance().getString("OEMInfo", "")
        // A stored null or empty string matches nothing.
        if (oem.isNullOrEmpty()) {
            return false
        } else {
            if (oem.contains(",")) {
                // Trailing empty entries from a final comma are dropped. Entries are not trimmed,
                // so "tob, usbdev" does not match "usbdev", while "tob,usbdev" matches "USBDEV"
                // because case is ignored.
                val layoutList = oem.split(",").dropLastWhile { it.isEmpty() }
                for (s in layoutList) {
                    if (s.equals(info, true)) {
                        return true
                    }
                }
                return false
            } else {
                return oem.equals(info, true)
            }
        }
    }
}
