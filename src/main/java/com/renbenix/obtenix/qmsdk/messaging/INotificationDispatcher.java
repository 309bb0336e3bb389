/*
 * Accepts a notification string together with the channel it came through, named by one of three
 * channel-type constants; the deprecated single-argument form always passes MQTT.
 */
package com.renbenix.obtenix.qmsdk.messaging;

public interface INotificationDispatcher {

    String CHANNEL_TYPE_HTTP = "http";
    String CHANNEL_TYPE_MQTT = "mqtt";
    String CHANNEL_TYPE_WEBRTC_DATA_CHANNEL = "webrtcdatachannel";

    boolean dispatch(String notification, String channelType);

    @Deprecated
    default boolean dispatch(String notification) {
        return dispatch(notification, CHANNEL_TYPE_MQTT);
    }
}
