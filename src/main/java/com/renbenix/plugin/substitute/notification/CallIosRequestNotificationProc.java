package com.renbenix.plugin.substitute.notification;

import com.renbenix.plugincommon.NotificationProcessItf;
import com.renbenix.util.JsonUtils;
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.CallPushInviteRequestNotification;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.phone.rtc.CallPushChannelManager;

public class CallIosRequestNotificationProc implements NotificationProcessItf {
    @Override
    public void process(String s) {
        try {
            Logger.info("receive call invite msg");
            CallPushInviteRequestNotification notification = JsonUtils
                    .jsonToBean(s, CallPushInviteRequestNotification.class);
            //收到了呼叫邀请请求，校验通过后回复

            CallPushChannelManager.INSTANCE.replyCallInviteMsgIfCheckValid(notification);

        } catch (Exception ex) {
            Logger.error("ex:" + ex.getMessage());
            ex.printStackTrace();
        }
    }
}
