/*
 * A singleton event observer typed on MqttConnectionEventType, with its behaviour taken from
 * BaseEventObserverWithTrigger; getInstance exposes it to Java callers.
 */
package com.renbenix.obtenix.client.common.rtc.mqtt

import com.renbenix.obtenix.platform.event.BaseEventObserverWithTrigger

object MqttConnectionObserver : BaseEventObserverWithTrigger<MqttConnectionEventType>() {
    @JvmStatic
    @Deprecated("请使用kotlin的单例访问，这是老的java方法")
    fun getInstance(): MqttConnectionObserver {
        return MqttConnectionObserver
    }
}
