/*
 * Forwards a stateful-reply message unchanged to the notification center under
 * C2C_NOTIFY_TYPE_STATEFUL_REPLY, so observers of that event type receive it; nothing is parsed or
 * checked here.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.impl

import com.renbenix.plugincommon.NotificationProcessItf
import com.renbenix.obtenix.client.common.rtc.notification.NotificationCenterEventObserver
import com.renbenix.obtenix.client.common.rtc.notification.NotificationCenterEventType

class StatefulReplyNotificationProc : NotificationProcessItf {
    override fun process(message: String) {
        // just put into the notification center message queue to notify client layer
        NotificationCenterEventObserver.getInstance().trigger(
                NotificationCenterEventType.C2C_NOTIFY_TYPE_STATEFUL_REPLY,
                message
        )
    }
}
