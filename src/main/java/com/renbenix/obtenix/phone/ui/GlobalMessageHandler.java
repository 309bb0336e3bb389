/*
 * Registers one main-thread handler with the global message manager, so app-wide account messages
 * are handled on the UI looper.
 */
package com.renbenix.obtenix.phone.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.renbenix.obtenix.application.GlobalMessageManager;
import com.renbenix.obtenix.client.common.rtc.mqtt.MqttUtil;
import com.renbenix.obtenix.log.Logger;

public class GlobalMessageHandler {

    public static void initGlobalMsgHandler() {
        Logger.info("init globalMsg");
        GlobalMessageManager.setGlobalMessageHandler(
                new Handler(Looper.getMainLooper(), new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        switch (msg.what) {
                            // Logged as an error because this path is treated as unreachable.
                            case GlobalMessageManager.G_USER_NOT_EXIT_MSG:
                                Logger.error("NEVER BE HERE, G_USER_NOT_EXIT_MSG");
                                break;
                            // An invalid password stops the MQTT connection.
                            case GlobalMessageManager.G_INVALID_PASSWORD_MSG:
                                Logger.info("invalid password?");
                                MqttUtil.INSTANCE.stopMqtt();
                                break;
                            default:
                                break;

                        }
                        // Returning false lets the Handler's own handleMessage run after this
                        // callback, for every message, including the two handled above.
                        return false;
                    }
                })
        );
    }
}
