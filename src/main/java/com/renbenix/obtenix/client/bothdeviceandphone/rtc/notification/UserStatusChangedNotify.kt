/*
 * Carries a user's online-status change; the init block sets notify_type to 3 for every instance.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification

import com.renbenix.obtenix.kmp.client.common.rtc.notification.Notification

// 用户状态变化的通知
class UserStatusChangedNotify : Notification() {

    var uid: Long = 0       // userid
    var newstatus: Int = 0  // 新的用户在线状态
    var time: Long = 0      // 状态改变的时间

    init {
        notify_type = 3
    }
}
