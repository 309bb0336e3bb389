package com.renbenix.plugin.substitute.notification;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.plugincommon.NotificationProcessItf;
import com.renbenix.obtenix.MyApplication;
import com.renbenix.obtenix.application.StringsValue;
import com.renbenix.obtenix.context.AppInfoContextHelper;
import com.renbenix.obtenix.event.AppCommonEventObserver;
import com.renbenix.obtenix.event.AppCommonEventType;
import com.renbenix.obtenix.keepalive.StatusBarIconNotificationManager;
import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext;
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager;

public class AddFriendNotificationProc implements NotificationProcessItf {
    @Override
    public void process(String s) {
        ApplicationContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                StatusBarIconNotificationManager.addIconToStatusbar(MyApplication.application.getApplicationInfo().icon, StringsValue.getStringByID(R.string.new_friend_request));
            }
        });

        if (!AppInfoContextHelper.isAppEndDeviceLike()) {
            SdkInterfaceManager.getHostApplicationItf().getGlobalMap().put("revAddFriendMsg", true);
        }

        AppCommonEventObserver.getInstance().trigger(AppCommonEventType.CONTACT_INFO_MODIFIED);
    }
}
