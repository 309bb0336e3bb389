/*
 * Registers the busy-call handler with the notification center under C2C_NOTIFY_TYPE_CALL_BUSY.
 * The handler is created once with the object, so every registerCallbacks call hands the same
 * instance to addCallback; what repeated registration does depends on the notification center.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification

import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.impl.CallBusyNotificationProc
import com.renbenix.obtenix.client.common.rtc.notification.NotificationCenterEventObserver
import com.renbenix.obtenix.client.common.rtc.notification.NotificationCenterEventType
import com.renbenix.obtenix.kmp.client.common.log.ILogger
import com.renbenix.obtenix.kmp.client.common.log.PlatformLoggerWrapper

object CommonRtcNotificationRegistrar {

    private val logger : ILogger = PlatformLoggerWrapper.getLogger("CommonRtcNotificationRegistrar")

    /**
     * Created once with the object and reused for every registration.
     */
    private val callBusyNotificationCallback: CallBusyNotificationProc = CallBusyNotificationProc()

    fun registerCallbacks() {
        logger.info("registerCallbacks")
        NotificationCenterEventObserver.addCallback(
            NotificationCenterEventType.C2C_NOTIFY_TYPE_CALL_BUSY,
            callBusyNotificationCallback,
            javaClass
        )
    }
}
