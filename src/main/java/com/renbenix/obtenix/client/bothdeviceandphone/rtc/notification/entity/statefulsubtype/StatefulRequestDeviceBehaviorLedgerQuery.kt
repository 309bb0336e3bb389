/*
 * Device behavior ledger query: construction fixes requestType, and the defaults are summary mode,
 * 30 items, filter "all" and no video reference.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype

import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.StatefulRequestCommonNotification

class StatefulRequestDeviceBehaviorLedgerQuery : StatefulRequestCommonNotification() {
    init {
        requestType = "devicebehaviorledger"
    }

    var mode: String = "summary"
    var limit: Int = 30
    /**
     * cursor, fromTs and toTs stay null unless set, which leaves paging and time bounds
     * unspecified.
     */
    var cursor: String? = null
    var fromTs: Long? = null
    var toTs: Long? = null
    var filter: String = "all"
    var includeVideoRef: Boolean = false
}
