/*
 * Static helpers that keep their shared state in the host application's global map, so values set
 * in one call are read back by later calls under the same keys. A friend-list request stores its
 * callback under "getFriendHandler" and then sends notification type 1030 to the first id of the
 * current group; getFriendsOKHandler returns that callback later. Only one message listener is
 * held, under "ConversationListener". Outgoing messages are passed on only for text type 1.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.qmsdk;

import com.renbenix.common.bean.FriendInfo;
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.CallSessionManager;
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.call.CallPeerListManager;
import com.renbenix.obtenix.client.common.rtc.mqtt.bean.MqttPeerInfo;
import com.renbenix.obtenix.client.common.rtc.notification.RtcNotificationManager;
import com.renbenix.obtenix.kmp.client.common.rtc.notification.Notification;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.network.qmrequest.callback.legacy.ResultCallback;
import com.renbenix.obtenix.qmsdk.entity.MessageBean;
import com.renbenix.obtenix.qmsdk.listener.Conversation;
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager;

/**
 * 核心接口
 */
@Deprecated
public class QMCoreApi {

    /**
     * Returns -1 when no current contact is stored; a stored value must be a Long, since any other
     * boxed type makes the cast throw ClassCastException.
     */
    public static long getCurContacts(){
        if(SdkInterfaceManager.getHostApplicationItf().getGlobalMap().get("curfriend") == null){
            return -1;
        }else{
            return (long)SdkInterfaceManager.getHostApplicationItf().getGlobalMap().get("curfriend");
        }
    }

    public static void getFriendsByGid(ResultCallback callBack){
        // Without a group id nothing happens: no callback is stored and no request is sent.
        if (CallSessionManager.INSTANCE.isExistGroupId()) {
            // Stored before sending so getFriendsOKHandler can find it; a new call replaces any
            // earlier callback.
            SdkInterfaceManager.getHostApplicationItf().getGlobalMap().put("getFriendHandler",callBack);
            Notification notification = new Notification();
            notification.setNotify_type(1030);
            long uid =0;
            try {
                // The group id is comma-separated and only its first part is used, e.g. "123,456"
                // gives 123; a parse failure leaves uid at 0, so nothing is sent, though the
                // callback stays stored.
                uid = Long.parseLong(CallSessionManager.INSTANCE.getGroupId().split(",")[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (uid > 0){
                // A peer known to the call list gets the notification through the RTC manager;
                // otherwise it goes as a direct c2c command by uid.
                FriendInfo peerInfo = CallPeerListManager.INSTANCE.getPeerInfoById(uid);
                if (peerInfo!=null) {
                    MqttPeerInfo mqttPeerInfo = MqttPeerInfo.Companion.from(peerInfo);
                    RtcNotificationManager.INSTANCE.sendNotification(mqttPeerInfo, notification);
                }else{
                    SdkInterfaceManager.getHostNetItf().c2c_cmd(uid,notification);
                }
            }
        }
    }

    /**
     * Returns null when no request has stored a callback.
     */
    public static ResultCallback getFriendsOKHandler(){
        Object object = SdkInterfaceManager.getHostApplicationItf().getGlobalMap().get("getFriendHandler");
        if(object != null){
            return (ResultCallback) object;
        }
        return null;
    }

    private static void addConversationListener(Conversation.getMsgListener listener){
        SdkInterfaceManager.getHostApplicationItf().getGlobalMap().put("ConversationListener",listener);
    }

    public static Conversation.getMsgListener getConversationListener(){
        Object object = SdkInterfaceManager.getHostApplicationItf().getGlobalMap().get("ConversationListener");
        if(object != null){
            return (Conversation.getMsgListener)object;
        }
        return null;
    }

    /**
     * Only one listener is kept; registering again replaces the previous one.
     */
    public static void registMessageListener(Conversation.getMsgListener listener){
        addConversationListener(listener);
    }

    public static void sendMessage(MessageBean bean, Conversation.sendMsgListener listener){
        // Only type 1 is sent, as text; other types are logged and dropped, and exceptions from
        // sending are printed and never reach the caller.
        if (bean.getMsg_type() == 1) {
            try {
                ConversationMethod.sendText(bean.getUid(), bean.getToken(),bean.getMsg_content(), listener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Logger.error("should NOT be here, type:" + bean.getMsg_type());
        }

    }
}
