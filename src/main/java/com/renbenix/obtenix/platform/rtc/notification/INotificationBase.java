package com.renbenix.obtenix.platform.rtc.notification;

/**
 * Notification contract with a string sender id, an integer type and a long serial number, each
 * with a getter and a setter.
 */
public interface INotificationBase {
    public int getNotificationType();

    public String getSenderId();

    public long getSerialno();


    public void setNotificationType(int notificationType);

    public void setSenderId(String senderId);

    public void setSerialno(long serialno);
}
