package com.renbenix.plugin.substitute.notification;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.plugincommon.NotificationProcessItf;
import com.renbenix.obtenix.MyApplication;
import com.renbenix.obtenix.application.StringsValue;
import com.renbenix.obtenix.event.AppCommonEventObserver;
import com.renbenix.obtenix.event.AppCommonEventType;
import com.renbenix.obtenix.keepalive.StatusBarIconNotificationManager;
import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext;

public class DeleteFriendNotificationProc implements NotificationProcessItf {
    @Override
    public void process(String s) {
        ApplicationContext.runOnUiThread(() -> StatusBarIconNotificationManager.addIconToStatusbar(MyApplication.application.getApplicationInfo().icon, StringsValue.getStringByID(R.string.refuse_friend_reqeust)));
        AppCommonEventObserver.getInstance().trigger(AppCommonEventType.CONTACT_INFO_MODIFIED);
    }
}
