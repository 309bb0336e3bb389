/*
 * Starts services and puts a running service into the foreground. startForegroundServiceWrapper
 * picks the start call by API level. On Oreo and later, a service started that way has to call
 * startForeground soon after, and startForegroundServiceWithNotification does that. It builds an
 * ongoing notification that shows the app name and icon and opens the notification activity, first
 * creating a channel on Oreo and later.
 */
package com.renbenix.obtenix.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;

import com.renbenix.obtenix.context.AppInfoContext;
import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext;
import com.renbenix.obtenix.log.Logger;

public class ServiceHelper {
    private static final String TAG="ServiceHelper";
    /**
     * For Android >= Oreo Version, We shall always use startForegroundService() method to start NotificationService.
     * Because Android API has restriction
     *
     * For Android < Oreo, only call startService().
     */
    public static void startForegroundServiceWrapper(Context context, Intent intent) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    public static void startForegroundServiceWithNotification(Service service,
                                                              String notificationChannelId, String notificationChannelName){
        NotificationManager notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent notificationIntent;
        // If building the intent throws, the stack trace and the activity class name (or "null")
        // are logged and the method returns without calling startForeground.
        try {
            notificationIntent = new Intent(service.getApplicationContext(),
                    ApplicationContext.getNotificationActivityClass());
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error((ApplicationContext.getNotificationActivityClass() == null) ? "null" : ApplicationContext.getNotificationActivityClass().getName());
            return;
        }

        // Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier matching PendingIntent and
        // makes a fresh one, so a copy held from before stops working.
        PendingIntent pendingIntent = PendingIntent.getActivity(service.getApplicationContext(), 0,
                notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        Notification.Builder builder;

        // The channel must exist before its id is given to the builder; older versions use the
        // constructor without a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            createNotificationChannel(service, notificationChannelId, notificationChannelName);

            builder = new Notification.Builder(service,notificationChannelId);
        } else{
            builder = new Notification.Builder(service);
        }
        builder.setAutoCancel(true)
                .setContentTitle("")                                //设置标题
                .setContentText(AppInfoContext.getInstance().getAppName())  //消息内容
                .setSmallIcon(service.getApplicationContext().getApplicationInfo().icon)
                .setContentIntent(pendingIntent)                    //设置PendingIntent
                .setWhen(System.currentTimeMillis())                //设置通知时间
                .setOngoing(true);                                //设置为一个正在进行的通知
        Notification notification = builder.build();
        // Uses DEFAULT_ID, so this replaces any notification already posted with id 1.
        service.startForeground(ForegroundNotificationId.DEFAULT_ID, notification);
    }

    /**
     * The parameter named packageName becomes the channel id. IMPORTANCE_NONE gives a channel
     * whose notifications are not shown, and lock-screen visibility is private. It needs API 26,
     * because it builds a NotificationChannel.
     */
    public static void createNotificationChannel(Context context, String packageName, String channelName) {
        NotificationChannel channel = new NotificationChannel(packageName, channelName, NotificationManager.IMPORTANCE_NONE);
        channel.setLightColor(Color.BLUE);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        NotificationManager service = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        service.createNotificationChannel(channel);
    }
}
