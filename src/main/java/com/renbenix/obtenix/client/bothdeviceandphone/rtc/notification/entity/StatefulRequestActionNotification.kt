/*
 * Common stateful request plus an action string; it inherits notify_type 1039 from its parent.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity

open class StatefulRequestActionNotification : StatefulRequestCommonNotification() {
    @JvmField
    var action: String? = null
}
