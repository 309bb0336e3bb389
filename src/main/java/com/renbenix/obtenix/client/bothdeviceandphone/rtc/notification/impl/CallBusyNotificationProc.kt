/*
 * Handles a busy-signal notification by parsing the JSON payload into CallBusyNotification,
 * looking up the sender among the call's known peers, and passing both to the shared signaling
 * listener's onBusy. Parse failures and unknown senders are only logged, with a payload summary.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.impl

import com.renbenix.common.bean.FriendInfo
import com.renbenix.plugincommon.NotificationProcessItf
import com.renbenix.util.JsonUtils
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.call.CallPeerListManager
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.call.XjbCallManager
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.CallBusyNotification
import com.renbenix.obtenix.client.common.rtc.notification.NotificationPayloadNormalizer
import com.renbenix.obtenix.kmp.common.rtc.IPeerInfo
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.platform.event.AbstractEventCallback

class CallBusyNotificationProc : AbstractEventCallback(), NotificationProcessItf {
    override fun process(payload: String) {
        val busyNotification = (JsonUtils.jsonToBean(
            payload,
            CallBusyNotification::class.java
        ) as? CallBusyNotification)
        // A payload that fails to parse, or yields another type, ends handling here before any
        // peer lookup.
        if (busyNotification == null) {
            Logger.error(
                "busy notification parse error:${NotificationPayloadNormalizer.buildPayloadSummary(payload)}"
            )
            return
        }


        val peerInfo: FriendInfo? =
            CallPeerListManager.getPeerInfoById(busyNotification.senderUid)

        if (peerInfo != null) {
            XjbCallManager.callSignalingListener.onBusy(peerInfo as IPeerInfo, busyNotification)
        } else {
            Logger.error(
                "busy peer info not exist:${NotificationPayloadNormalizer.buildPayloadSummary(payload)}"
            )
        }
    }

    /**
     * Event-callback entry point: the base class's data is cast to String and sent through the
     * same path as process.
     */
    override fun run() {
        process(data as String)
    }
}
