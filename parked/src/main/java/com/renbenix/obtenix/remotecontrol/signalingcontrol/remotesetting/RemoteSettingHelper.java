/*
 * Asks a remote device for its settings by publishing a settings-get notification to the given
 * MQTT topic key.
 */
package com.renbenix.obtenix.remotecontrol.signalingcontrol.remotesetting;

import com.renbenix.obtenix.rtc.notification.entity.RemoteSettingGetNotification;
import com.obtenix.qmsdk.mqtt.MqttMessageUtil;

public class RemoteSettingHelper {
    public void getSettings(String remoteKey){
        MqttMessageUtil.sendmsgbytopic(remoteKey, new RemoteSettingGetNotification());
    }

    public void getSettings(String remoteKey, boolean forceRemoteAppRestart) {
        RemoteSettingGetNotification remoteSettingGetNotification = new RemoteSettingGetNotification();
        // The flag travels as text, so the notification carries "true" or "false".
        remoteSettingGetNotification.setForceRemoteAppRestart("" + forceRemoteAppRestart);
        MqttMessageUtil.sendmsgbytopic(remoteKey, remoteSettingGetNotification);
    }
}
