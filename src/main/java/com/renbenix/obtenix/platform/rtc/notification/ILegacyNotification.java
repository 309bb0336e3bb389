package com.renbenix.obtenix.platform.rtc.notification;

/**
 * Accessors for a notification's numeric sender uid, serial number and integer type, with the type
 * accessors in snake-case.
 */
public interface ILegacyNotification {

    long getSenderUid();

    long getSerialno();

    int getNotify_type();

    void setNotify_type(int notify_type);

    void setSenderUid(long sender_uid);

    void setSerialno(long serialno);

}
