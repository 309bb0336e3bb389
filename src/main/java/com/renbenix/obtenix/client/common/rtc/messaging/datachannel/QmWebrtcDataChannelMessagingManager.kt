/*
 * Turns WebRTC data channel messages into text and passes them to the RTC notification dispatcher.
 * registerCallbacks adds one shared callback to the event observer for DATA_CHANNEL_RECEIVED_MSG.
 * When that callback runs, it decodes the buffer, logs the channel label and id, and dispatches
 * the text under the source tag "webrtcdatachannel".
 */
package com.renbenix.obtenix.client.common.rtc.messaging.datachannel

import com.renbenix.obtenix.client.common.rtc.notification.RtcNotificationManager
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.platform.event.AbstractEventCallback
import com.renbenix.obtenix.platform.string.StringHelper
import com.renbenix.obtenix.qmsdk.webrtc.event.QmWebrtcEventObserver
import com.renbenix.obtenix.qmsdk.webrtc.event.QmWebrtcEventType
import com.renbenix.obtenix.qmsdk.webrtc.event.entity.DataChannelMsgParam
import org.webrtc.DataChannel

object QmWebrtcDataChannelMessagingManager {

    private var dataChannelMsgCallback = object : AbstractEventCallback() {
        override fun run() {

            // The cast assumes this event type always carries a DataChannelMsgParam; any other
            // data throws ClassCastException.
            val param = data as DataChannelMsgParam
            val dataChannel: DataChannel = param.dataChannel
            val buffer = param.buffer
            val message = StringHelper.byteBufferToString(buffer.data)
            Logger.info("rev dc msg:" + dataChannel.label() + ",id:" + dataChannel.id() + "," + message)

            RtcNotificationManager.getDispatcher().dispatch(message, "webrtcdatachannel")
        }
    }

    fun registerCallbacks() {
        Logger.info("registerCallbacks")

        // Register data channel message callback
        QmWebrtcEventObserver.getInstance()
            .addCallback(QmWebrtcEventType.DATA_CHANNEL_RECEIVED_MSG, dataChannelMsgCallback, javaClass)
    }
}
