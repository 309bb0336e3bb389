package com.renbenix.common;

import com.renbenix.obtenix.platform.rtc.notification.INotification;

import java.io.Serializable;

/**
 * Fields are package-private, so code in com.renbenix.common can read or set them directly without
 * going through the INotification accessors.
 */
public class Notification implements Serializable, INotification {

    int notify_type;
    long serialno;
    long senderUid;


    @Override
    public int getNotify_type() {
        return notify_type;
    }

    @Override
    public void setNotify_type(int notify_type) {
        this.notify_type = notify_type;
    }

    @Override
    public long getSerialno() {
        return serialno;
    }

    @Override
    public void setSerialno(long serialno) {
        this.serialno = serialno;
    }

    @Override
    public long getSenderUid() {
        return senderUid;
    }

    @Override
    public void setSenderUid(long senderUid) {
        this.senderUid = senderUid;
    }
}
