/*
 * Turns messages received on WebRTC data channels into notification center events. Nothing is
 * handled until registerCallbacks attaches the callback to QmWebrtcEventObserver for
 * DATA_CHANNEL_RECEIVED_MSG. After that, each received message is decoded to a string, logged with
 * its channel's label and id, and forwarded to NotificationCenterEventObserver.
 */
package com.renbenix.obtenix.rtc.messaging.datachannel;

import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.platform.event.AbstractEventCallback;
import com.renbenix.obtenix.platform.string.StringHelper;
import com.renbenix.obtenix.qmsdk.webrtc.event.QmWebrtcEventObserver;
import com.renbenix.obtenix.qmsdk.webrtc.event.QmWebrtcEventType;
import com.renbenix.obtenix.qmsdk.webrtc.event.entity.DataChannelMsgParam;
import com.renbenix.obtenix.rtc.notification.NotificationCenterEventObserver;
import com.renbenix.obtenix.rtc.notification.NotificationCenterEventType;

import org.webrtc.DataChannel;

import java.nio.ByteBuffer;

public class QmWebrtcDataChannelMessagingManager {
    private static final QmWebrtcDataChannelMessagingManager ourInstance = new QmWebrtcDataChannelMessagingManager();

    public static QmWebrtcDataChannelMessagingManager getInstance() {
        return ourInstance;
    }

    private QmWebrtcDataChannelMessagingManager() {
    }

    public void registerCallbacks() {
        Logger.info("registerCallbacks");
        QmWebrtcEventObserver eventObserver = QmWebrtcEventObserver.getInstance();
        eventObserver.addCallback(QmWebrtcEventType.DATA_CHANNEL_RECEIVED_MSG, dataChannelMsgCallback,
                getClass());
    }

    /**
     * Package-private field, set when the singleton is constructed, so registerCallbacks always
     * passes this same instance to the observer.
     */
    AbstractEventCallback dataChannelMsgCallback = new AbstractEventCallback() {
        @Override
        public void run() {

            // The event data must be a DataChannelMsgParam; any other type throws
            // ClassCastException inside the callback.
            final DataChannelMsgParam dataChannelMsgParam = (DataChannelMsgParam) this.data;
            DataChannel dc = dataChannelMsgParam.getDataChannel();
            ByteBuffer byteBuffer = dataChannelMsgParam.getBuffer().data;
            // StringHelper decodes the whole buffer, so its choice of character set applies to
            // every message forwarded below.
            String strMsg = StringHelper.byteBufferToString(byteBuffer);
            Logger.info("rev dc msg:" + dc.label() + ",id:" + dc.id() + "," + strMsg);

            // forward the message to the notification center as a stateful request
            NotificationCenterEventObserver.getInstance().trigger(NotificationCenterEventType.C2C_NOTIFY_TYPE_STATEFUL_REQUEST, strMsg);
        }
    };
}
