/*
 * Request that applies a box app lock, carrying the expected lock value, the desired lock state
 * and a target.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype

import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.StatefulRequestCommonNotification

class StatefulRequestBoxAppLockApply : StatefulRequestCommonNotification() {
    init {
        requestType = "boxapplockapply"
    }

    var expectedBoxAppLock: Int? = null
    var shouldLock: Boolean? = null
    var target: String? = null
}
