/*
 * Answers stateful request notifications that arrive through the notification center.
 * registerCallbacks subscribes one callback for the stateful-request event type, and nothing is
 * handled until it has run. The callback parses the event data as JSON and builds a reply. It then
 * publishes the reply over MQTT to the topic named in the request, echoing the request's state
 * back.
 */
package com.renbenix.obtenix.phone.rtc.notification;

import android.text.TextUtils;

import com.renbenix.util.JsonUtils;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.platform.event.AbstractEventCallback;
import com.renbenix.obtenix.rtc.notification.NotificationCenterEventObserver;
import com.renbenix.obtenix.rtc.notification.NotificationCenterEventType;
import com.renbenix.obtenix.rtc.notification.entity.StatefulReplyCommonNotification;
import com.renbenix.obtenix.rtc.notification.entity.StatefulRequestCommonNotification;
import com.obtenix.qmsdk.mqtt.MqttMessageUtil;

public class StatefulRequestCallbackRegistrar {
    private static final StatefulRequestCallbackRegistrar ourInstance = new StatefulRequestCallbackRegistrar();

    public static StatefulRequestCallbackRegistrar getInstance() {
        return ourInstance;
    }

    private StatefulRequestCallbackRegistrar() {
    }

    public void registerCallbacks() {
        Logger.info("registerCallbacks");
        NotificationCenterEventObserver.getInstance().addCallback(NotificationCenterEventType.C2C_NOTIFY_TYPE_STATEFUL_REQUEST, statefulRequestTypeCallback, getClass());
    }

    private AbstractEventCallback statefulRequestTypeCallback = new AbstractEventCallback() {
        @Override
        public void run() {
            // The cast assumes the event data is a String. If parsing yields null, handling stops
            // and no reply is sent.
            StatefulRequestCommonNotification notification = JsonUtils.jsonToBean((String) data, StatefulRequestCommonNotification.class);
            if (notification == null) {
                Logger.error("sender info empty");
                return;
            }
            String requestType = notification.getRequestType();
            final String replyTopic = notification.getReplyTopic();
            StatefulReplyCommonNotification statefulReplyCommonNotification = new StatefulReplyCommonNotification();
            try {
                // Every request type reaches the default branch and is answered as not supported.
                // A null requestType makes the string switch throw, and the catch turns that into
                // an "error" reply.
                switch (requestType) {
                    default:
                        Logger.error("unknown requestType:" + requestType);
                        statefulReplyCommonNotification.setReplyType("requesttypenotsupported");
                        break;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                Logger.error("ex:" + ex.getMessage());
                statefulReplyCommonNotification.setReplyType("error");
            }

            // The reply topic is checked only after the reply is built. A request without a topic
            // is still logged as unknown or failed, but it gets no reply.
            if (TextUtils.isEmpty(replyTopic)) {
                Logger.error("replyTopic empty");
                return;
            }
            statefulReplyCommonNotification.setState(notification.getState());
            MqttMessageUtil.sendmsgbytopic(replyTopic, statefulReplyCommonNotification);
        }
    };

}
