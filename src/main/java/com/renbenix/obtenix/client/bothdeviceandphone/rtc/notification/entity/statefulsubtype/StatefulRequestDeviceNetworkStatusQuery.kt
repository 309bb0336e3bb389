/*
 * Device network status query with no parameters; its only content is the requestType set when an
 * instance is built.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype

import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.StatefulRequestCommonNotification

/**
 * 设备网络状态查询请求。
 */
class StatefulRequestDeviceNetworkStatusQuery : StatefulRequestCommonNotification() {
    init {
        requestType = "devicenetworkstatus"
    }
}
