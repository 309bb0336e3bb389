/*
 * Request for box app usage history; construction fixes requestType, and limit is 50 unless the
 * caller changes it.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype

import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.StatefulRequestCommonNotification

class StatefulRequestBoxAppUsageHistoryQuery : StatefulRequestCommonNotification() {
    init {
        requestType = "boxappusagehistory"
    }

    var limit: Int = 50
}
