/*
 * Reacts to a new-message notification by forcing an offline new-message pull; the message payload
 * itself is never read.
 */
package com.renbenix.obtenix.phone.rtc.notification.impl

import com.renbenix.plugincommon.NotificationProcessItf
import com.renbenix.obtenix.client.bothdeviceandphone.message.offlinenewmsg.OfflineNewMessagePullManager

class NewMessageNotificationProc : NotificationProcessItf {
    override fun process(message: String) {
        OfflineNewMessagePullManager.refreshNewMessagePullForce()
    }
}
