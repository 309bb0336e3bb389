/*
 * Builds a notification that opens the app's notification activity when tapped, choosing the path
 * by API level. On Oreo and later it first registers a channel with the given id, name,
 * importance, lock-screen visibility and badge setting, then builds with the platform builder.
 * Below Oreo it uses the compat builder and ignores the channel settings. It only returns the
 * notification; posting it or passing it to startForeground is left to the caller.
 */
package com.renbenix.obtenix.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext;

public class ForegroundNotificationBuildWrapper {
    /**
     *@param iconId @DrawableRes
     * @param importance See android.app.NotificationManager.IMPORTANCE_*.
     * @param lockscreenVisibility shows on the lock screen or not. See android.app.Notification.VISIBILITY_*.
     */
    @SuppressLint("InlineApi")
    public Notification createForegroundNotificationWrapper(Context context, String title, int iconId,
                                                            String channelId, String channelName, int importance, int lockscreenVisibility, boolean showBadge){
        // The check must come first because NotificationChannel and the builder that takes a
        // channel id exist only from API 26.
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.O) {
            return createForegroundNotificationForAndroidHigh(context,title,iconId,channelId,
                    channelName,importance,lockscreenVisibility, showBadge);
        }
        else {
            return createNormalNotificationForAndroidLow(context,title,iconId,channelId, showBadge);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private Notification createForegroundNotificationForAndroidHigh(Context context, String title,
                                                                   int iconId, String channelId, String channelName, int importance,
                                                                   int lockscreenVisibility, boolean showBadge) {
        Intent notificationIntent = new Intent(context,
                ApplicationContext.getNotificationActivityClass());
        // With request code 100 and FLAG_UPDATE_CURRENT, repeated calls reuse one matching
        // PendingIntent and refresh its extras instead of creating new ones.
        PendingIntent pendingIntent = PendingIntent.getActivity(context,
                100, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);


        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName,
                importance);

        notificationChannel.setLockscreenVisibility(lockscreenVisibility);
        notificationChannel.setShowBadge(showBadge);

        // Creating a channel whose id already exists does not add a second channel, so repeated
        // calls with one id still leave a single channel.
        notificationManager.createNotificationChannel(notificationChannel);

        // The badge icon type follows showBadge, so the notification matches the channel's badge
        // setting.
        Notification notification = new Notification.Builder(context, channelId)
                .setContentTitle(title)
                .setContentIntent(pendingIntent)
                .setSmallIcon(iconId)
                .setBadgeIconType(showBadge? Notification.BADGE_ICON_SMALL : Notification.BADGE_ICON_NONE)
                .build();
        return notification;
    }

    /**
     * Channels do not exist before API 26, so importance and lock-screen visibility are not taken
     * here; channelId is only passed to the compat builder.
     */
    private Notification createNormalNotificationForAndroidLow(Context context, String title,
                                                               int iconId, String channelId, boolean showBadge) {
        Intent notificationIntent = new Intent(context,
                ApplicationContext.getNotificationActivityClass());
        PendingIntent pendingIntent = PendingIntent.getActivity(context,
                100, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        builder.setContentTitle(title);
        builder.setContentIntent(pendingIntent);
        builder.setSmallIcon(iconId);
        builder.setBadgeIconType(showBadge? Notification.BADGE_ICON_SMALL : Notification.BADGE_ICON_NONE);

        return builder.build();
    }
}
