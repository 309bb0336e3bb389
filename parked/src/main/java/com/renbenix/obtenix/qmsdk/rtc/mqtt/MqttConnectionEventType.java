/*
 * Connection and subscription states reported for the MQTT link, plus NONE.
 */
package com.renbenix.obtenix.qmsdk.rtc.mqtt;

public enum MqttConnectionEventType {
    CONNECTING,
    CONNECTED,
    DISCONNECTING,
    DISCONNECTED,
    ERROR,
    NONE,
    SUBSCRIBE_SUCCESS,
    SUBSCRIBE_FAIL,
}
