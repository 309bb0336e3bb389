/*
 * Holds the notification id number used for push call-invite notifications.
 */
package com.renbenix.obtenix.androidnotification;

public class NotificationId {

    /**
     * 华为Push Notification:Notification Id。
     */
    public static int HUAWEI_PUSH_CALL_INVITE_NOTIFY_ID = 486;
}
