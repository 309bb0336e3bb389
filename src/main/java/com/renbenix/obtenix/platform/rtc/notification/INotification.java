package com.renbenix.obtenix.platform.rtc.notification;

import android.text.TextUtils;

/**
 * Bridges the legacy accessors onto the newer base contract. Implementers supply only the legacy
 * getters and setters, and the defaults map type and sender id onto them.
 */
public interface INotification extends ILegacyNotification, INotificationBase {
    @Override
    long getSenderUid();

    @Override
    long getSerialno();

    @Override
    void setSenderUid(long senderId);

    @Override
    void setSerialno(long serialno);


    @Override
    default int getNotificationType() {
        return getNotify_type();
    }

    @Override
    default void setNotificationType(int notificationType) {
        setNotify_type(notificationType);
    }

    @Override
    default String getSenderId() {
        // Gives the uid in decimal text, e.g. 42 becomes "42".
        return "" + getSenderUid();
    }

    @Override
    default void setSenderId(String senderId) {
        // Null or empty text stores 0. Other text must parse as a long, e.g. "42" gives 42;
        // otherwise Long.parseLong throws NumberFormatException.
        setSenderUid(TextUtils.isEmpty(senderId) ? 0 : Long.parseLong(senderId));
    }
}
