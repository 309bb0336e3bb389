package com.obtenix.qmsdk.mqtt;

/**
 * MQTT服务器消息发送接口
 */
public interface IMqttHeartNotificationSender {
    /**
     * 服务主动发送心跳包
     */
    void strike();
}
