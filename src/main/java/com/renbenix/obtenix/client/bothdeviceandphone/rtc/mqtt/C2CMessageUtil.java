/*
 * Sends a notification to a friend picked by numeric id. The id is looked up in the contact list,
 * the friend record becomes an MQTT peer description, and the notification manager delivers the
 * notification to that peer.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.mqtt;

import com.renbenix.common.bean.FriendInfo;
import com.renbenix.obtenix.client.common.rtc.mqtt.bean.MqttPeerInfo;
import com.renbenix.obtenix.client.common.rtc.notification.RtcNotificationManager;
import com.renbenix.obtenix.kmp.client.common.rtc.notification.Notification;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.userrelation.ContactListManager;

public class C2CMessageUtil {

    public static void sendmsgbyid(long friend_id, Notification notification) {

        FriendInfo friendInfo = ContactListManager.getInstance().getFriendById(friend_id);
        // An unknown id is only logged, and nothing is sent.
        if (friendInfo == null) {
            Logger.error("sendmsgbyid_mqtt:friendInfo null!");
            return;
        }
        MqttPeerInfo mqttPeerInfo = MqttPeerInfo.Companion.from(friendInfo);
        RtcNotificationManager.INSTANCE.sendNotification(mqttPeerInfo, notification);

    }
}
