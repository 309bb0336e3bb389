/*
 * Chains two dispatchers: NotificationService sees a message only when
 * NotificationCenterEventObserver returns false, because || short-circuits.
 */
package com.renbenix.obtenix.client.common.rtc.notification

import com.renbenix.obtenix.qmsdk.messaging.INotificationDispatcher

object NotificationDispatchProxy : INotificationDispatcher {
    override fun dispatch(channelMsgData: String, channelType: String): Boolean {
        return NotificationCenterEventObserver.dispatch(channelMsgData, channelType) ||
        NotificationService.dispatch(channelMsgData, channelType)
    }
}
