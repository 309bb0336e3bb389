/*
 * Contract for fetching MQTT server details: the verification ip and port, and whether a fetch is
 * still running.
 */
package com.obtenix.qmsdk.mqtt;

public interface IMqttServerRetriever {
    /**
     * MQTT服务器信息获取
     */
    void retrieveMqttServer();

    /**
     * 获取MQTT校验 ip
     */
    String getMqttRsaServerIp();
    /**
     * 获取MQTT校验 port
     */
    int getMqttRsaPort();

    /**
     * 获取MQTT服务器信息获取状态
     */
    boolean isMqttServerRetriving();
}
