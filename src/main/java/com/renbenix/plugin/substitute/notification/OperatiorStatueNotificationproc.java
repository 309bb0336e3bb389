/*
 * Answers a status check from a peer. The peer's uid and topic are read from the incoming JSON. A
 * type 1105 reply is built with this user's own id and topic and sent through
 * RtcNotificationManager to that peer.
 */
package com.renbenix.plugin.substitute.notification;

import com.renbenix.common.c2c.CheckNotification;
import com.renbenix.plugincommon.NotificationProcessItf;
import com.renbenix.util.JsonUtils;
import com.renbenix.obtenix.client.common.rtc.mqtt.bean.MqttPeerInfo;
import com.renbenix.obtenix.client.common.rtc.notification.RtcNotificationManager;
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager;

public class OperatiorStatueNotificationproc implements NotificationProcessItf {
    @Override
    public void process(String ntf) {
        CheckNotification CheckNotification = JsonUtils.jsonToBean(ntf, CheckNotification.class);
        CheckNotification callNotification = new CheckNotification();
        // The reply uses the same CheckNotification type, but its fields hold this user's uid and
        // topic rather than the peer's.
        callNotification.setNotify_type(1105);
        callNotification.setUid(SdkInterfaceManager.getHostApplicationItf().get_me().getId());
        callNotification.setTopic_tome(SdkInterfaceManager.getHostApplicationItf().get_me().getTopic_tome());
        MqttPeerInfo mqttPeerInfo = new MqttPeerInfo();
        // The peer's topic_tome becomes the routing token and its uid the peer id, so the reply
        // goes back to whoever sent the check.
        mqttPeerInfo.setPeerToken(CheckNotification.getTopic_tome());
        mqttPeerInfo.setPeerId(CheckNotification.getUid());
        RtcNotificationManager.INSTANCE.sendNotification(mqttPeerInfo, callNotification);
    }
}
