/*
 * Sends a notification to one friend. It uses an MQTT peer link when the host's friend list holds
 * a token for that friend, and C2CMessageUtil by id otherwise.
 */
package com.renbenix.plugin.substitute.common;

import com.renbenix.common.bean.FriendInfo;
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.mqtt.C2CMessageUtil;
import com.renbenix.obtenix.client.common.rtc.mqtt.bean.MqttPeerInfo;
import com.renbenix.obtenix.client.common.rtc.notification.RtcNotificationManager;
import com.renbenix.obtenix.kmp.client.common.rtc.notification.Notification;
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager;

import java.util.List;

public class C2CMethod {

    public static void send(long friendId, Notification notification) {
        // The list is read from the host global map under "agencyService". The first FriendInfo
        // whose id matches supplies its topic_tome as the token. A null or empty list leaves the
        // token as "".
        List<FriendInfo> friendList = (List<FriendInfo>) SdkInterfaceManager.getHostApplicationItf().getGlobalMap().get("agencyService");
        String token = "";
        if (friendList != null && friendList.size() > 0) {
            for (FriendInfo friendInfo : friendList) {
                if (friendInfo.getFriend_id() == Long.valueOf(friendId).longValue()) {
                    token = friendInfo.getTopic_tome();
                    break;
                }
            }
        }

        // A null token, or "" when no friend matched, falls back to sendmsgbyid; for example, an
        // unlisted id sends by id.
        if (token == null || token.equals("")) {
            C2CMessageUtil.sendmsgbyid(friendId, notification);
        } else {
            MqttPeerInfo peerInfo = new MqttPeerInfo();
            peerInfo.setPeerId(friendId);
            peerInfo.setPeerToken(token);
            RtcNotificationManager.INSTANCE.sendNotification(peerInfo, notification);
        }
    }
}
