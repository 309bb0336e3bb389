/*
 * Configures the phone's foreground notification service. The constructor passes the base class 1,
 * a title built from the running formatter and the app name, and an icon, then sets the channel
 * id, name, importance and lock-screen visibility. Starting the service returns START_NOT_STICKY,
 * and the static stopService stops it through the application context.
 */
package com.renbenix.obtenix.service;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.obtenix.application.StringsValue;
import com.renbenix.obtenix.context.ApplicationContext;
import com.renbenix.obtenix.kmp.common.string.CommaSeparatorStringHelper;
import com.renbenix.obtenix.log.Logger;

public class PhoneForegroundService extends BaseCompatibleForegroundNotificationService {

    public PhoneForegroundService() {
        super(1,
                String.format(StringsValue.getStringByID(R.string.running_formatter), StringsValue.getStringByID(info.hannes.logcat.R.string.app_name)),
                R.drawable.pic_phone512);
        setServiceChannelId(CHANNEL_ID);
        setServiceChannelName(CHANNEL_NAME);
        // High importance is paired with a notification shown in full on the lock screen; the
        // other branch pairs low importance with VISIBILITY_SECRET, which hides it there.
        if (new CommaSeparatorStringHelper().isStrContainsValue("", "high")) {
            setChannelImportance(NotificationManager.IMPORTANCE_HIGH);
            setLockScreenVisibility(Notification.VISIBILITY_PUBLIC);
        } else {
            setChannelImportance(NotificationManager.IMPORTANCE_LOW);
            setLockScreenVisibility(Notification.VISIBILITY_SECRET);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // START_NOT_STICKY means that if the system kills the process, the service is not
        // recreated until something starts it again.
        return Service.START_NOT_STICKY;
    }

    public static final String CHANNEL_ID = "qm.channel.foregroundrunning";
    /**
     * Resolved once when the class loads, so a later language change does not alter the channel
     * name already held here.
     */
    public static final String CHANNEL_NAME = StringsValue.getStringByID(R.string.notify_channel_foreground_running);


    public static Intent getServiceIntent(Context context) {
        return new Intent(context, PhoneForegroundService.class);
    }

    public static void stopService() {
        try {
            Logger.info("stopService");
            // Any exception, including one from a null application, is logged and swallowed, so
            // callers never see the failure.
            final Application application = ApplicationContext.getApplication();
            application.stopService(getServiceIntent(application));
        } catch (Exception e) {
            Logger.error("ex:" + e.getMessage());
            e.printStackTrace();
        }
    }

}
