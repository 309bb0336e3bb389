/*
 * Entry point for WebRTC signaling notifications: each raw message is logged as a trace event with
 * MQTT health diagnostics attached, then handed unchanged to the call manager's signaling
 * dispatcher.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.impl

import com.renbenix.plugincommon.NotificationProcessItf
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.call.XjbCallManager
import com.renbenix.obtenix.client.common.rtc.diagnostic.CallTraceLogHelper
import com.renbenix.obtenix.client.common.rtc.mqtt.MqttUtil
import com.renbenix.obtenix.log.Logger

class WebRTCIINotificationImpl : NotificationProcessItf {
    override fun process(msg: String) {
        Logger.info(
            CallTraceLogHelper.buildEvent(
                event = "webrtc_notification_process_entry",
                payload = msg,
                metadata = mapOf("durationKey" to "process_entry"),
                source = "notification_service",
                healthDiagnosticInfo = MqttUtil.buildMqttHealthDiagnosticInfo()
            )
        )
        // Dispatch runs after logging, so the trace entry exists even if dispatching fails.
        XjbCallManager.getCallSignalingNotificationDispatcher().dispatch(msg)
    }
}
