/*
 * Kinds of MQTT connection and subscription events, including a NONE value.
 */
package com.renbenix.obtenix.client.common.rtc.mqtt

enum class MqttConnectionEventType {
    CONNECTING,
    CONNECTED,
    DISCONNECTING,
    DISCONNECTED,
    ERROR,
    NONE,
    SUBSCRIBE_SUCCESS,
    SUBSCRIBE_FAIL;
}
