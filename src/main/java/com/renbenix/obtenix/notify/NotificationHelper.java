/*
 * Posts a generic new-message notification, but only while the app is in the background, and
 * registers the high-importance channel it uses on Android O and later. Every notification shares
 * id 3 and PendingIntent request code 100, so a new one replaces the last instead of stacking.
 * Tapping it opens the activity class supplied by ApplicationContext and removes the notification.
 */
package com.renbenix.obtenix.notify;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.obtenix.application.BackForeGroundManager;
import com.renbenix.obtenix.context.AppInfoContext;
import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext;

public class NotificationHelper {
    private static final String PUSH_CHANNEL_ID = "PUSH_NOTIFY_ID";
    private static final String PUSH_CHANNEL_NAME = "PUSH_NOTIFY_NAME";
    /**
     * Evaluated once at class initialisation, so the title is the app name at that moment.
     */
    private static final String NOTIFICATION_TITLE = AppInfoContext.getInstance().getAppName();
    private static final String NOTIFICATION_TEXT = "您有新的消息";
    private static final String TICKER_TEXT = "消息提醒";

    /**
     * 创建消息通知渠道（Android O 及以上），启动时调用；重复创建同一id的渠道不会产生重复
     */
    public static void ensureMessageNotificationChannel(Context context) {
        // Below Android O channels do not exist, and this does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(new NotificationChannel(PUSH_CHANNEL_ID, PUSH_CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH));
            }
        }
    }

    public static void showMessageNotification(Context context) {
        // While the app is in the foreground, no notification is posted.
        if (!BackForeGroundManager.isApplicationBackground()) {
            return;
        }
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is registered again here, so posting works even if
            // ensureMessageNotificationChannel was never called.
            NotificationChannel mChannel = new NotificationChannel(PUSH_CHANNEL_ID, PUSH_CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            if (mNotificationManager != null) {
                mNotificationManager.createNotificationChannel(mChannel);
            }
        }
        // The fixed request code 100 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every
        // notification.
        final PendingIntent contentIntent = PendingIntent.getActivity(context, 100,
                new Intent(context, ApplicationContext.getNotificationActivityClass()),
                PendingIntent.FLAG_UPDATE_CURRENT);
        // On O and later the channel's high importance decides how intrusive the notification is;
        // PRIORITY_DEFAULT and the default sound and vibration apply on older versions.
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, PUSH_CHANNEL_ID)
                .setSmallIcon(R.drawable.pic_phone512)
                .setTicker(TICKER_TEXT)
                .setContentTitle(NOTIFICATION_TITLE)
                .setContentText(NOTIFICATION_TEXT)
                .setWhen(System.currentTimeMillis())
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setAutoCancel(true)
                .setOngoing(false)
                .setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE);
        builder.setContentIntent(contentIntent);
        if (mNotificationManager != null) {
            mNotificationManager.notify(3, builder.build());
        }
    }
}
