/*
 * Clears call-invite notifications that arrived by push, through one eagerly created instance
 * reached with getInstance. The cancel method logs its caller, then removes every notification
 * this app has posted to the system tray and asks the Xiaomi push manager to clear its own, with
 * both steps wrapped in ExceptionSafeRunner.
 */
package com.renbenix.obtenix.androidnotification;

import android.app.NotificationManager;
import android.content.Context;

import com.renbenix.obtenix.context.ApplicationContext;
import com.renbenix.obtenix.log.CalledByLogMsgHelper;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.platform.exception.ExceptionSafeRunner;
import com.renbenix.obtenix.rtc.push.xiaomi.XiaoMiPushManager;

/**
 * 推送过来的呼叫邀请的Android通知栏通知管理器类
 */
public class AndroidNotificationManager {
    private static final AndroidNotificationManager ourInstance = new AndroidNotificationManager();

    private AndroidNotificationManager() {
    }

    public void cancelAndroidManufacturerPushCallInviteNotification() {
        Logger.info("cancelAndroidManufacturerPushCallInviteNotification" + new CalledByLogMsgHelper().getUpperLevelCalledByLog());

        new ExceptionSafeRunner().run(() -> {
            NotificationManager manager = (NotificationManager) ApplicationContext.getContext()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // cancelAll removes all of this app's notifications, not only call invites.
            manager.cancelAll();
            XiaoMiPushManager.getInstance().clearAllNotification();
        });
    }

    public static AndroidNotificationManager getInstance() {
        return ourInstance;
    }
}
