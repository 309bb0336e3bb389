/*
 * Eagerly created singleton event hub for MqttConnectionEventType values; the private constructor
 * makes every caller share the one object from getInstance.
 */
package com.renbenix.obtenix.qmsdk.rtc.mqtt;

import com.renbenix.obtenix.platform.event.BaseEventObserverWithTrigger;

public class MqttConnectionObserver
        extends BaseEventObserverWithTrigger<MqttConnectionEventType> {
    private static final MqttConnectionObserver ourInstance =
            new MqttConnectionObserver();

    private MqttConnectionObserver() {

    }


    public static MqttConnectionObserver getInstance() {
        return ourInstance;
    }
}
