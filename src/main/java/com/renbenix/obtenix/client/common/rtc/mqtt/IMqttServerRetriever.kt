package com.renbenix.obtenix.client.common.rtc.mqtt

interface IMqttServerRetriever {
    fun retrieveMqttServer()
    fun isMqttServerRetrieving(): Boolean
}
