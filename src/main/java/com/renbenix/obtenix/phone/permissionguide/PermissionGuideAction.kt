/*
 * Lists the nine permission guide steps in two groups, each with a string id plus group and
 * section heading text carrying Markdown-style "##" and "###" marks. The enum order matches the
 * heading numbering, and fromId maps stored ids back to entries.
 */
package com.renbenix.obtenix.phone.permissionguide

enum class PermissionGuideAction(
    val id: String,
    val groupHeading: String,
    val sectionHeading: String,
) {
    /**
     * The first five entries share the basic settings group heading, and their section numbers run
     * 1 to 5.
     */
    BASIC_PERMISSION(
        id = "basic_permission",
        groupHeading = "## 一 基础设置",
        sectionHeading = "### 1 授予基础权限",
    ),
    NOTIFICATION_MASTER(
        id = "notification_master",
        groupHeading = "## 一 基础设置",
        sectionHeading = "### 2 打开通知总开关",
    ),
    NOTIFICATION_BANNER_LOCK(
        id = "notification_banner_lock",
        groupHeading = "## 一 基础设置",
        sectionHeading = "### 3 开启横幅和锁屏提醒",
    ),
    NOTIFICATION_CALL_INVITE(
        id = "notification_call_invite",
        groupHeading = "## 一 基础设置",
        sectionHeading = "### 4 开启视频来电通知",
    ),
    NOTIFICATION_LIGHT_SCREEN(
        id = "notification_light_screen",
        groupHeading = "## 一 基础设置",
        sectionHeading = "### 5 开启来电亮屏提醒",
    ),
    /**
     * The last four entries share the advanced settings group heading, and numbering restarts at
     * 1.
     */
    BACKGROUND_LOCK(
        id = "background_lock",
        groupHeading = "## 二 高级设置",
        sectionHeading = "### 1 锁定后台运行",
    ),
    BATTERY_POLICY(
        id = "battery_policy",
        groupHeading = "## 二 高级设置",
        sectionHeading = "### 2 设置省电策略",
    ),
    OVERLAY_PERMISSION(
        id = "overlay_permission",
        groupHeading = "## 二 高级设置",
        sectionHeading = "### 3 开启悬浮窗权限",
    ),
    AUTOSTART_BACKGROUND_POPUP(
        id = "autostart_background_popup",
        groupHeading = "## 二 高级设置",
        sectionHeading = "### 4 开启自启动和后台弹窗",
    );

    /**
     * Strips the "### " mark, so "### 2 设置省电策略" becomes "2 设置省电策略".
     */
    val displayTitle: String
        get() = sectionHeading.removePrefix("### ").trim()

    companion object {
        // Scans entries in declaration order for an exact, case-sensitive id match; any unmatched
        // id throws PermissionGuideException instead of returning null.
        fun fromId(id: String): PermissionGuideAction {
            return entries.firstOrNull { it.id == id }
                ?: throw PermissionGuideException("unknown permission guide action:$id")
        }
    }
}
