/*
 * Builds outgoing RTC notifications. Signaling messages wrap a sub-message as JSON under notify
 * type 2001. The bye and busy builders fill their fields from the CallSessionManager singleton and
 * the CallUtils peer list at the moment they are called.
 */
package com.renbenix.obtenix.rtc.notification;

import com.google.gson.Gson;
import com.renbenix.common.bean.FriendInfo;
import com.renbenix.obtenix.rtc.CallSessionManager;
import com.renbenix.obtenix.rtc.notification.entity.CallBusyNotification;
import com.renbenix.obtenix.rtc.notification.entity.webrtcsubmsgtype.WebrtcIISubMsgBase;
import com.obtenix.qmsdk.apprtc.CallUtils;
import com.renbenix.obtenix.client.common.rtc.notification.WebRtcIIExpNotification;

import java.util.List;

/**
 * =======================
 * 说明：RTC通知构造相关工具类
 * =======================
 */
public class CommonNotificationBuilder {

    public static WebRtcIIExpNotification buildWebrtcSignalingNotification(WebrtcIISubMsgBase pSubMsg) {
        // A null sub-message yields null rather than an empty notification, so callers must check
        // the result.
        if(pSubMsg == null) { return null; }

        WebRtcIIExpNotification notification = new WebRtcIIExpNotification();
        notification.setNotify_type(2001);
        // Gson copies the sub-message's current field values into the string, so later changes to
        // pSubMsg do not reach this notification.
        notification.setMsg(new Gson().toJson(pSubMsg));

        return notification;
    }

    public static WebRtcIIExpNotification buildWebrtcByeNotification(String reason){
        WebrtcIISubMsgBase subMsgBase = new WebrtcIISubMsgBase();
        subMsgBase.setType("bye");
        subMsgBase.setGroupId(CallSessionManager.getInstance().getGroupId());
        subMsgBase.setReason(reason);

        // Since the sub-message built here is never null, this method never returns null.
        return buildWebrtcSignalingNotification(subMsgBase);
    }

    public static CallBusyNotification buildCallBusyNotification() {
        CallBusyNotification notification = new CallBusyNotification();
        notification.setNotify_type(1005);
        notification.setExistCallWay(CallSessionManager.getInstance().getCurrentCallWay());
        notification.setPeerUserId(getExistPeerUserId());

        return notification;
    }

    /**
     * 取当前正在进行的通信的对端用户(仅在单人通信时可用)
     */
    private static long getExistPeerUserId() {
        // Stays 0 when the peer list is null or empty; with several peers only the first counts,
        // e.g. ids [7, 9] give 7.
        long peerUserId = 0;

        List<FriendInfo> friendInfoList = CallUtils.getInst().getPeer_info_list();
        if (friendInfoList != null && friendInfoList.size() > 0) {
            peerUserId = friendInfoList.get(0).getFriend_id();
        }

        return peerUserId;
    }
}
