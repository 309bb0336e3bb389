/*
 * Distinct notification ids; posting again with the same id replaces only the notification that
 * already has that id.
 */
package com.renbenix.obtenix.service;

public class ForegroundNotificationId {
    public static final int DEFAULT_ID = 1;
    public static final int CAMERA_FOREGROUND_ID = 2;
    public static final int NEW_MSG_ID = 3;
    public static final int CALL_INVITE_ID = 1005;
}
