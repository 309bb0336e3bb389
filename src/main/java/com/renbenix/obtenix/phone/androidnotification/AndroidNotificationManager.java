/*
 * Singleton that clears call-invitation notifications. It logs the caller, then cancels every
 * notification this app has posted and clears the push manager's notifications, with both steps
 * passed to ExceptionSafeRunner.
 */
package com.renbenix.obtenix.phone.androidnotification;

import android.app.NotificationManager;
import android.content.Context;

import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext;
import com.renbenix.obtenix.log.CalledByLogMsgHelper;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.phone.rtc.push.xiaomi.XiaoMiPushManager;
import com.renbenix.obtenix.platform.exception.ExceptionSafeRunner;

public class AndroidNotificationManager {
    private static final AndroidNotificationManager ourInstance = new AndroidNotificationManager();

    public static AndroidNotificationManager getInstance() {
        return ourInstance;
    }

    private AndroidNotificationManager() {
    }

    public void cancelAndroidManufacturerPushCallInviteNotification() {
        // Appends the caller description from CalledByLogMsgHelper so each cancellation can be
        // traced to the code that asked for it.
        Logger.info("cancelAndroidManufacturerPushCallInviteNotification" + new CalledByLogMsgHelper().getUpperLevelCalledByLog());
        new ExceptionSafeRunner().run(() -> {
            NotificationManager manager = (NotificationManager) ApplicationContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancelAll();
            XiaoMiPushManager.getInstance().clearAllNotification();
        });
    }
}
