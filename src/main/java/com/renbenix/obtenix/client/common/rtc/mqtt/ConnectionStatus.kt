package com.renbenix.obtenix.client.common.rtc.mqtt

/**
 * Status of MQTT connection
 */
enum class ConnectionStatus {
    /**
     * The client is connecting
     */
    CONNECTING,

    /**
     * The client is connected
     */
    CONNECTED,

    /**
     * The client is in the process of disconnecting
     */
    DISCONNECTING,

    /**
     * The client is disconnected
     */
    DISCONNECTED,

    /**
     * There was an error of some kind
     */
    ERROR,

    /**
     * The initial status
     */
    NONE
}
