/*
 * Base stateful request notification on StatefulNotification, with notify_type set to 1039 in
 * init. requestType selects the kind of request, and the companion lists the known values.
 * StatefulRequestActionNotification extends this class with an action field. The box app request
 * types are paired with the BoxAppUsageHistoryProtocol and BoxAppLockApplyProtocol objects.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity

import com.renbenix.common.notification.StatefulNotification

open class StatefulRequestCommonNotification : StatefulNotification() {

    /**
     * The request type values are lower-case strings without separators. The status strings in the
     * box app protocols use underscores instead.
     */
    companion object {
        const val REQUEST_TYPE_DEVICE_NETWORK_STATUS = "devicenetworkstatus"
        const val REQUEST_TYPE_REMOTE_APK_INSTALL = "remoteapkinstall"
        const val REQUEST_TYPE_SESSION_CONTROL = "sessioncontrol"
        const val REQUEST_TYPE_EVENT_REFRESH = "eventrefresh"
        const val REQUEST_TYPE_AIRDROID_CONTROL = "airdroidcontrol"
        const val REQUEST_TYPE_APUPPET_CONTROL = "apuppetcontrol"
        const val REQUEST_TYPE_SETTING_CONTROL = "settingcontrol"

        /** 设备行为台账请求 */
        const val REQUEST_TYPE_DEVICE_BEHAVIOR_LEDGER = "devicebehaviorledger"

        /** 大盒 App 使用时长历史请求，参见 BoxAppUsageHistoryProtocol */
        const val REQUEST_TYPE_BOX_APP_USAGE_HISTORY = "boxappusagehistory"

        /** 大盒 App 锁申请请求，参见 BoxAppLockApplyProtocol */
        const val REQUEST_TYPE_BOX_APP_LOCK_APPLY = "boxapplockapply"
    }

    // 请求类型，取值见 REQUEST_TYPE_*
    var requestType: String? = null

    /**
     * Subclasses keep 1039 unless their own init overwrites it.
     */
    init {
        notify_type = 1039
    }
}
