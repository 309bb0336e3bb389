/*
 * Publishes a notification over MQTT to a contact by id, using that contact's topic_tome from the
 * contact list as the topic.
 */
package com.renbenix.obtenix.rtc.mqtt;

import com.renbenix.common.bean.FriendInfo;
import com.renbenix.common.notification.Notification;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.userrelation.ContactListManager;
import com.obtenix.qmsdk.mqtt.MqttMessageUtil;

public class C2CMessageUtil {

    public static void sendmsgbyid(String peer_id, Notification notification) {

        // peer_id must be a decimal long, or Long.parseLong throws NumberFormatException to the
        // caller. An id that is not in the contact list is logged and nothing is sent.
        FriendInfo friendInfo = ContactListManager.getInstance().getFriendById(Long.parseLong(peer_id));
        if (friendInfo == null) {
            Logger.error("sendmsgbyid_mqtt:friendInfo null!");
            return;
        } else {
            MqttMessageUtil.sendmsgbytopic(friendInfo.getTopic_tome(), notification);
        }
    }
}
