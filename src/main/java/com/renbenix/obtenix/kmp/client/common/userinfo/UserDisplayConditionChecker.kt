/*
 * Decides whether features are available by comparing peer or device version strings against
 * minimum versions. Two comparison styles coexist. The lenient one splits on dots and compares
 * only the first three parts with toInt. The strict one needs four parts, digit-only first three
 * parts, and reads only the leading digits of the fourth. Most feature methods are thin wrappers
 * that pick a threshold and a style, and multi-party gates join the checks with && so every
 * participant must pass. The version comparisons return false instead of throwing on null, blank,
 * too-short or malformed input.
 */
package com.renbenix.obtenix.kmp.client.common.userinfo

import com.renbenix.obtenix.kmp.client.common.config.AppConfig
import com.renbenix.obtenix.kmp.client.common.log.LoggerContext

/**
 * 根据对端版本号判断各功能是否可用
 */
class UserDisplayConditionChecker {

    companion object {
        /**
         * Minimum for isManagementPermissionVersionSupported, which the new-experience gates build
         * on, and it is always compared as a strict four-part version.
         */
        const val MANAGEMENT_PERMISSION_NEW_EXPERIENCE_MIN_VERSION = "4.0.4.0"
        /**
         * Compared with the lenient two-string overload, so any fourth part of the device version
         * is ignored.
         */
        private const val REMOTE_CALL_VOLUME_DEVICE_MIN_VERSION = "3.9.1"
        /**
         * Compared leniently, so only "4.0.0" counts and a device reporting just "4.0.0" passes.
         */
        private const val NATIVE_USER_REMOTE_CONTROL_DEVICE_MIN_VERSION = "4.0.0.0"
        private const val TREASURE_BOX_LOCK_MIN_VERSION = "4.0.4.0"
        private const val P2P_BAD_RELAY_FALLBACK_MIN_VERSION = "4.0.7.0"
    }

    /**
     * 判断设备是否支持相册视频
     * @return true: 支持相册视频, false: 不支持相册视频
     */
    fun isDeviceSupportAlbumVideo(deviceVersion: String?): Boolean {
        return isVersionGreaterEqualThan(deviceVersion, 3, 7, 3)
    }

    /**
     * 判断设备是否支持用户远程控制
     * @return true: 支持用户远程控制, false: 不支持用户远程控制
     */
    fun isDeviceSupportUserRemoteControl(deviceVersion: String?): Boolean {
        return isVersionGreaterEqualThan(deviceVersion, 3, 6, 1)
    }

    /**
     * 判断设备是否支持原生用户远程控制字段
     * @return true: 设备支持原生自管控/被管控字段, false: 不支持
     */
    fun isDeviceSupportNativeUserRemoteControl(deviceVersion: String?): Boolean {
        return isVersionGreaterEqualThan(deviceVersion, NATIVE_USER_REMOTE_CONTROL_DEVICE_MIN_VERSION)
    }

    /**
     * 判断设备是否支持合并通话
     * @return true: 支持合并通话, false: 不支持合并通话
     * 版本阈值取自 AppConfig 配置，未配置时默认 3.7.0。
     */
    fun isDeviceSupportMergeCall(deviceVersion: String?): Boolean {
        // A configured threshold with fewer than three dot parts makes the lenient comparison
        // return false for every device.
        val phoneMultiInviteMergeCallTipVersion = AppConfig.phoneMultiInviteMergeCallTipVersion
        return if (phoneMultiInviteMergeCallTipVersion.isNullOrBlank()) {
            isVersionGreaterEqualThan(deviceVersion, 3, 7, 0)
        } else {
            isVersionGreaterEqualThan(deviceVersion, phoneMultiInviteMergeCallTipVersion)
        }
    }

    /**
     * 判断设备是否支持查看活动录像
     * @return true: 支持查看活动录像, false: 不支持查看活动录像
     */
    fun isDeviceSupportViewActivityRecording(deviceVersion: String?): Boolean {
        return isVersionGreaterEqualThan(deviceVersion, 3, 7, 5)
    }

    fun isDeviceSupportRemoteCallVolume(deviceVersion: String?): Boolean {
        return isVersionGreaterEqualThan(deviceVersion, REMOTE_CALL_VOLUME_DEVICE_MIN_VERSION)
    }

    /**
     * 判断手机端版本是否支持 4.0.4.0 权限自管控。
     */
    fun isPhoneVersionSupportMgmtPermission(
        friendAppVersion: String?,
        friendClientVersion: String?
    ): Boolean {
        // Gates on friendAppVersion through the strict four-part check.
        return isManagementPermissionVersionSupported(friendAppVersion)
    }

    /**
     * 判断版本是否支持权限自管控（严格四段版本不低于 4.0.4.0）。
     */
    fun isManagementPermissionVersionSupported(versionName: String?): Boolean {
        return isStrictFourPartVersionGreaterEqualThan(
            versionStr1 = versionName,
            versionStr2 = MANAGEMENT_PERMISSION_NEW_EXPERIENCE_MIN_VERSION,
            scene = "management_permission_version_gate"
        )
    }

    /**
     * 判断应用版本与桌面版本是否都支持宝箱锁（不低于 4.0.4.0）。
     */
    fun isDeviceSupportTreasureBoxLock(
        appVersion: String?,
        desktopVersion: String?
    ): Boolean {
        // && short-circuits, so desktopVersion is not parsed once appVersion fails; the scene
        // strings appear only in the failure log.
        return isStrictFourPartVersionGreaterEqualThan(
            versionStr1 = appVersion,
            versionStr2 = TREASURE_BOX_LOCK_MIN_VERSION,
            scene = "treasure_box_lock_app_version_gate"
        ) && isStrictFourPartVersionGreaterEqualThan(
            versionStr1 = desktopVersion,
            versionStr2 = TREASURE_BOX_LOCK_MIN_VERSION,
            scene = "treasure_box_lock_desktop_version_gate"
        )
    }

    /**
     * 判断版本是否支持 P2P 中继质量差时的回退（不低于 4.0.7.0）。
     */
    fun isP2pBadRelayFallbackSupported(appVersion: String?): Boolean {
        return isStrictFourPartVersionGreaterEqualThan(
            versionStr1 = appVersion,
            versionStr2 = P2P_BAD_RELAY_FALLBACK_MIN_VERSION,
            scene = "p2p_bad_relay_fallback_version_gate"
        )
    }

    /**
     * 判断两方手机呼叫设备是否支持全屏（严格四段版本不低于 4.0.0.0）。
     */
    fun isTwoPartyPhoneToDeviceFullscreenVersionSupported(version: String?): Boolean {
        return isVersionGreaterEqualThan(version, 4, 0, 0, 0)
    }

    /**
     * 判断远程手机控制设备时是否应使用 4.0.4.0 新模式体验。
     * 管理员手机、设备、好友手机必须都支持 4.0.4.0 权限自管控。
     */
    fun isPhoneRemoteMgmtPermissionNewExperienceSupported(
        adminPhoneVersion: String?,
        deviceVersion: String?,
        friendPhoneVersion: String?
    ): Boolean {
        // All three versions must pass, in order, and a null or blank one anywhere yields false.
        return isManagementPermissionVersionSupported(adminPhoneVersion) &&
            isManagementPermissionVersionSupported(deviceVersion) &&
            isManagementPermissionVersionSupported(friendPhoneVersion)
    }

    /**
     * 判断手机本地设置设备权限时是否应使用 4.0.4.0 新模式权限体验。
     */
    fun isPhoneLocalMgmtPermissionNewExperienceSupported(
        phoneVersion: String?,
        deviceVersion: String?
    ): Boolean {
        return isManagementPermissionVersionSupported(phoneVersion) &&
            isManagementPermissionVersionSupported(deviceVersion)
    }

    /**
     * 判断从设备侧发起的设备权限修改是否应使用 4.0.4.0 新模式权限体验。
     */
    fun isDeviceLocalMgmtPermissionNewExperienceSupported(
        deviceVersion: String?,
        friendPhoneVersion: String?
    ): Boolean {
        return isManagementPermissionVersionSupported(deviceVersion) &&
            isManagementPermissionVersionSupported(friendPhoneVersion)
    }

    /**
     * 判断旧版本远程权限页面入口是否可用。
     * appVersion 为空时以 client_version 日期阈值作为兜底。
     */
    fun isPhoneVersionSupportLegacyMgmtPermission(
        friendAppVersion: String?,
        friendClientVersion: String?
    ): Boolean {
        // Only a null or blank appVersion falls back to the client_version date number; a
        // non-blank but malformed appVersion returns false with no fallback.
        return if (!friendAppVersion.isNullOrBlank()) {
            isVersionGreaterEqualThan(friendAppVersion, 3, 6, 2)
        } else {
            isClientVersionAfterDate(
                clientVersion = friendClientVersion,
                dateThresh = ClientVersionParser.CLIENT_VERSION_3_6_2_DATE_NUM_THRESH
            )
        }
    }

    /**
     * 判断版本前三段是否大于等于 major.minor.patch
     */
    fun isVersionGreaterEqualThan(
        versionStr: String?,
        major: Int,
        minor: Int,
        patch: Int
    ): Boolean {
        // Later parts are compared only when earlier ones tie, and parts after the third are never
        // read.
        try {
            if (versionStr.isNullOrBlank()) {
                return false
            }
            // dropLastWhile removes trailing empty parts, so "3.7.3." still has three parts, while
            // "3.7.." shrinks to two and is rejected.
            val versions = versionStr.trim().split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            if (versions.size < 3) {
                return false
            }
            if (versions[0].toInt() > major) {
                return true
            } else if (versions[0].toInt() < major) {
                return false
            }
            if (versions[1].toInt() > minor) {
                return true
            } else if (versions[1].toInt() < minor) {
                return false
            }
            // A non-numeric part reached here, as in "3.7.3-beta", makes toInt throw, and the
            // catch below turns that into false.
            return versions[2].toInt() >= patch
        } catch (e: Exception) {
            LoggerContext.logger?.error(e.stackTraceToString())
        }
        return false
    }

    /**
     * Strict variant: the version must parse as four parts, and the comparison result must be zero
     * or positive.
     */
    fun isVersionGreaterEqualThan(
        versionStr: String?,
        major: Int,
        minor: Int,
        patch: Int,
        build: Int
    ): Boolean {
        val versions = parseStrictFourPartVersion(versionStr) ?: return false
        return compareFourPartVersion(
            actual = versions,
            minFirstVersion = major,
            minSecondVersion = minor,
            minThirdVersion = patch,
            minFourthVersion = build
        ) >= 0
    }

    private fun compareFourPartVersion(
        actual: IntArray,
        minFirstVersion: Int,
        minSecondVersion: Int,
        minThirdVersion: Int,
        minFourthVersion: Int
    ): Int {
        if (actual[0] != minFirstVersion) {
            return actual[0].compareTo(minFirstVersion)
        }
        if (actual[1] != minSecondVersion) {
            return actual[1].compareTo(minSecondVersion)
        }
        if (actual[2] != minThirdVersion) {
            return actual[2].compareTo(minThirdVersion)
        }
        return actual[3].compareTo(minFourthVersion)
    }

    /**
     * 判断版本是否大于等于 versionStr2
     * @param versionStr1 当前版本: 3.6.2.1452
     * @param versionStr2 最小版本: 3.6.0.0
     * 注意: 只比较前三段
     */
    fun isVersionGreaterEqualThan(
        versionStr1: String?,
        versionStr2: String?
    ): Boolean {
        // Both strings must be non-blank and have at least three parts; a malformed minimum also
        // ends in false through the catch.
        if (versionStr1.isNullOrBlank() || versionStr2.isNullOrBlank()) {
            return false
        }
        try {
            val first = versionStr1.trim().split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            if (first.size < 3) {
                return false
            }
            val min = versionStr2.trim().split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            if (min.size < 3) {
                return false
            }
            //先判断第一个点前面部分
            if (first[0].toInt() > min[0].toInt()) {
                return true
            } else if (first[0].toInt() < min[0].toInt()) {
                return false
            }
            //先判断第二个点前面部分
            if (first[1].toInt() > min[1].toInt()) {
                return true
            } else if (first[1].toInt() < min[1].toInt()) {
                return false
            }
            // 最后比较第三项
            return first[2].toInt() >= min[2].toInt()
        } catch (e: Exception) {
            LoggerContext.logger?.error(e.stackTraceToString())
        }
        return false
    }

    /**
     * 判断 client_version 中的日期数字是否不小于 dateThresh
     * @param clientVersion 客户端版本
     * @param dateThresh 日期数字阈值
     */
    fun isClientVersionAfterDate(
        clientVersion: String?,
        dateThresh: Long
    ): Boolean {
        // A new parser is made on each call because parse overwrites its fields.
        val clientVersionParser = ClientVersionParser()
        val parse = clientVersionParser.parse(clientVersion)
        // Failed parsing leaves dateNum at 0, so any positive threshold yields false; "3.6.12345"
        // against CLIENT_VERSION_3_6_2_DATE_NUM_THRESH is false because 12345 is smaller.
        return parse.dateNum >= dateThresh
    }

    /**
     * 旧版本模块开关保持宽松解析；受版本门禁影响的真实功能使用严格四段校验。
     */
    private fun isStrictFourPartVersionGreaterEqualThan(
        versionStr1: String?,
        versionStr2: String?,
        scene: String
    ): Boolean {
        // Both strings must parse strictly. The failure log records the version only as its
        // hashCode, alongside the scene label.
        try {
            val version = parseStrictFourPartVersion(versionStr1) ?: return false
            val minVersion = parseStrictFourPartVersion(versionStr2) ?: return false
            // The first differing part decides the result; equality in all four parts falls
            // through to true.
            for (i in 0..3) {
                if (version[i] > minVersion[i]) {
                    return true
                }
                if (version[i] < minVersion[i]) {
                    return false
                }
            }
            return true
        } catch (e: Exception) {
            LoggerContext.logger?.error(
                "strict_four_part_version_parse_failed type=${e::class.simpleName ?: "unknown"} scene=$scene versionHash=${versionStr1?.hashCode()}"
            )
        }
        return false
    }

    private fun parseStrictFourPartVersion(versionStr: String?): IntArray? {
        if (versionStr.isNullOrBlank()) {
            return null
        }
        val parts = versionStr.trim().split(".")
        if (parts.size < 4) {
            return null
        }
        val result = IntArray(4)
        for (i in 0..2) {
            // The all-digit check rejects signs such as "+4" or "-1", which toIntOrNull alone
            // would accept.
            if (parts[i].isEmpty() || !parts[i].all { it in '0'..'9' }) {
                return null
            }
            // toIntOrNull still returns null for digit runs too large for an Int.
            result[i] = parts[i].toIntOrNull() ?: return null
        }
        // 第四段只取开头的数字部分
        val fourth = parts[3].takeWhile { it in '0'..'9' }
        if (fourth.isEmpty()) {
            return null
        }
        result[3] = fourth.toIntOrNull() ?: return null
        return result
    }
}
