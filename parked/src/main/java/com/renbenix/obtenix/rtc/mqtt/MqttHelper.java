/*
 * Starts MQTT through MqttUtil only when AppUserContext has a current user; otherwise it logs and
 * returns.
 */
package com.renbenix.obtenix.rtc.mqtt;

import com.renbenix.obtenix.context.AppUserContext;
import com.renbenix.obtenix.log.Logger;
import com.obtenix.qmsdk.mqtt.MqttUtil;

public class MqttHelper {

    public static void startMqttIfUserExist() {
        if (AppUserContext.getInstance().getUserMe() != null) {
            MqttUtil.getInstance().startMqtt();
        } else {
            Logger.info("user not exist, no mqtt");
        }
    }
}
