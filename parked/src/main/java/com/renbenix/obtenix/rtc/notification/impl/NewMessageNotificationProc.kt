/*
 * Handles a notification by forcing a refresh of the offline new-message pull, and ignores the
 * info text passed in.
 */
package com.renbenix.obtenix.rtc.notification.impl

import com.renbenix.plugincommon.NotificationProcessItf
import com.renbenix.obtenix.client.bothdeviceandphone.message.offlinenewmsg.OfflineNewMessagePullManager

class NewMessageNotificationProc : NotificationProcessItf {
    override fun process(info: String) {
        OfflineNewMessagePullManager.refreshNewMessagePullForce()
    }
}
