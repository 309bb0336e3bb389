package com.renbenix.plugin.substitute.notification;

import com.renbenix.common.c2c.CheckNotification;
import com.renbenix.plugincommon.NotificationProcessItf;
import com.renbenix.util.JsonUtils;
import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.phone.rtc.onlinestatus.OnlineStatusHelper;

public class CheckOnlineRspNotificationProc implements NotificationProcessItf {
    @Override
    public void process(String s) {
        try {
            CheckNotification cres = JsonUtils.jsonToBean(s, CheckNotification.class);
            ApplicationContext.runOnUiThread(() -> {
                OnlineStatusHelper.updateByCheckOnlineResponse(cres);
            });
        } catch (Exception ex) {
            Logger.error("checkOnlineRsp process ex:" + ex.getMessage());
            ex.printStackTrace();
        }
    }
}
