/*
 * Session control request: action takes one of the companion's string constants. Unlike the
 * sibling requests, this class sets no requestType of its own.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype

import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.StatefulRequestCommonNotification

/**
 * 会话控制请求：
 * - home：返回桌面
 * - back：返回上一级页面
 * - notifications：打开通知面板
 * - paste：粘贴文本
 * - key：按压指定按键
 * - tap：点击坐标
 * - swipe：滑动坐标
 * - recents：打开最近任务
 * - capture_status：查询屏幕录制状态
 */
class StatefulRequestSessionControl : StatefulRequestCommonNotification() {

    @JvmField
    var action: String? = null

    /**
     * action is a nullable plain String, so these constants are conventions and this class does
     * not reject other values.
     */
    companion object {
        const val ACTION_HOME = "home"
        const val ACTION_BACK = "back"
        const val ACTION_NOTIFICATIONS = "notifications"
        const val ACTION_PASTE = "paste"
        const val ACTION_KEY = "key"
        const val ACTION_TAP = "tap"
        const val ACTION_SWIPE = "swipe"
        const val ACTION_RECENTS = "recents"
        const val ACTION_SCREEN_CAPTURE_STATUS = "capture_status"
    }
}
