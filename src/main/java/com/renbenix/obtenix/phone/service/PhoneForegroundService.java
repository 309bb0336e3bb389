/*
 * Defines the foreground service that keeps the phone app running with an ongoing notification,
 * plus static helpers to build its intent and to stop it. The constructor sets every channel and
 * notification setting, and a policy string decides whether the notification is prominent or
 * hidden on the lock screen. Starting goes through the phone service manager, which builds the
 * intent here.
 */
package com.renbenix.obtenix.phone.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.obtenix.application.StringsValue;
import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext;
import com.renbenix.obtenix.kmp.common.string.CommaSeparatorStringHelper;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.service.BaseCompatibleForegroundNotificationService;

public class PhoneForegroundService extends BaseCompatibleForegroundNotificationService {

    public static final String CHANNEL_ID = "qm.channel.foregroundrunning.nobadge";
    /**
     * Resolved once, when the class is first loaded.
     */
    public static final String CHANNEL_NAME = StringsValue.getStringByID(R.string.notify_channel_foreground_running);

    public static final String LEGACY_CHANNEL_ID = "qm.channel.foregroundrunning";

    public PhoneForegroundService() {
        // Passes 1, a title made by inserting the app name into the running formatter, and the app
        // icon to the base class.
        super(1, String.format(StringsValue.getStringByID(R.string.running_formatter),
                StringsValue.getStringByID(R.string.app_name)), R.drawable.pic_phone512);
        setServiceChannelId(CHANNEL_ID);
        setServiceChannelName(CHANNEL_NAME);
        // Badges are turned off for this channel.
        setShowBadge(false);
        CommaSeparatorStringHelper commaSeparatorStringHelper = new CommaSeparatorStringHelper();
        // When the policy string lists "high", the channel gets high importance and shows on the
        // lock screen. Otherwise it gets low importance and is hidden there.
        if (commaSeparatorStringHelper.isStrContainsValue("", "high")) {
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
        // Not sticky: if the system kills the service, it is not recreated on its own.
        return Service.START_NOT_STICKY;
    }

    public static Intent getServiceIntent(Context context) {
        return new Intent(context, PhoneForegroundService.class);
    }

    public static void stopService() {
        // Stopping uses the application context, so callers need no context of their own. Any
        // failure is logged and dropped.
        try {
            Logger.info("stopService");
            Context context = ApplicationContext.getApplication();
            Intent intent = getServiceIntent(context);
            context.stopService(intent);
        } catch (Exception ex) {
            Logger.error("ex:" + ex.getMessage());
            ex.printStackTrace();
        }
    }
}
