package com.renbenix.obtenix.kmp.common.userrelation

/**
 * 新体验下的好友管理权限等级（互斥，单选）。
 */
enum class ManagementPermissionLevel {
    /** 关闭自动应答，必须同意手动接听 */
    MANUAL_ANSWER,

    /** 开启自动应答 */
    AUTO_ANSWER,

    /** 远程控制 */
    REMOTE_CONTROL,

    /** 免通知远程控制 */
    SILENT_CALL,

    /** 查看录像 */
    VIEW_VIDEO_RECORDING,
}
