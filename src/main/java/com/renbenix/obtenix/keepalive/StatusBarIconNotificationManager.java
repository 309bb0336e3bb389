/*
 * Posts and cancels one ongoing status-bar notification, using the app-name string resource id
 * passed to init as the notification id. init has to run first, because that id and the activity
 * to open are static fields read by every other method; before init they are 0 and null. Both
 * addIconToStatusbar variants return without posting when the platform SDK level is 18 or higher.
 * deleteIconFromStatusbar cancels by the same id.
 */
package com.renbenix.obtenix.keepalive;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext;

public class StatusBarIconNotificationManager {

    static private int appNameResId;
    static private Class<? extends Activity> activityClassToOpen;

    /**
     * Stores both values in static fields; a later call replaces them for all future posts and
     * cancels.
     */
    public static void init(int appNameResIdToUse, Class<? extends Activity> activityClassToOpenToUse) {
        appNameResId = appNameResIdToUse;
        activityClassToOpen = activityClassToOpenToUse;
    }

    static public void deleteIconFromStatusbar() {
        NotificationManager notificationManager = (NotificationManager) getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels by the same id that notify uses, so it removes whichever variant was posted
        // last.
        notificationManager.cancel(appNameResId);
    }

    //添加一个最简单的自定义状态栏常驻通知
    static public void addIconToStatusbar(int animationResId, String notificationText) {
        // Build.VERSION.SDK is a string and is parsed to an int. Any level of 18 or above leaves
        // the status bar unchanged.
        if (Integer.parseInt(Build.VERSION.SDK) >= 18) {
            return;
        }
        NotificationManager notificationManager = (NotificationManager) getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(getApplication().getApplicationContext(), activityClassToOpen);
        // FLAG_CANCEL_CURRENT cancels an existing PendingIntent that matches this intent and
        // request code 0 before a new one is created.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplication().getApplicationContext(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        Notification notification = new Notification.Builder(getApplication())
                .setAutoCancel(true)
                .setContentTitle("")
                .setContentText(notificationText)
                .setContentIntent(pendingIntent)
                .setSmallIcon(animationResId)
                .setWhen(System.currentTimeMillis())
                .setOngoing(true)
                .getNotification();

        // Posting with the fixed id replaces any notification already shown by either variant.
        notificationManager.notify(appNameResId, notification);
    }


    //添加一个最简单的自定义状态栏常驻通知
    static public void addIconToStatusbar(int animationResId) {
        if (Integer.parseInt(Build.VERSION.SDK) >= 18) {
            return;
        }
        NotificationManager notificationManager = (NotificationManager) getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(getApplication().getApplicationContext(), activityClassToOpen);
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplication().getApplicationContext(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        // Unlike the text variant, the text is read from the appNameResId string resource and
        // auto-cancel is false.
        Notification notification = new Notification.Builder(getApplication())
                .setAutoCancel(false)
                .setContentTitle("")
                .setContentText(getApplication().getResources().getString(appNameResId))
                .setContentIntent(pendingIntent)
                .setSmallIcon(animationResId)
                .setWhen(System.currentTimeMillis())
                .setOngoing(true)
                .getNotification();

        notificationManager.notify(appNameResId, notification);
    }

    //获取Application实例
    private static Application getApplication() {
        return ApplicationContext.getApplication();
    }
}
