/*
 * Notification subclass with a nullable errorType whose known values are the companion's three
 * codes; init sets notify_type to 1010 on every instance.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity

import com.renbenix.obtenix.kmp.client.common.rtc.notification.Notification

class BindErrorResponseNotification : Notification() {
    @JvmField
    var errorType: String? = null

    companion object {
        const val REFUSED = "refused"               // App后台用户自行拒绝
        const val HTTP_ERROR = "httpError"          // 请求出错导致的失败
        const val AUTO_REFUSED_BY_DISABLED = "autoRefusedByDisabled"    // 联系人功能被禁用引起的自动拒绝
    }

    init {
        notify_type = 1010
    }
}
