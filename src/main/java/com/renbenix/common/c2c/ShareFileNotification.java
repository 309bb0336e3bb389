package com.renbenix.common.c2c;

import com.renbenix.obtenix.kmp.client.common.rtc.notification.Notification;

/**
 * C2C_NOTIFY_TYPE_SHARE_FILE (1008): a friend shares a file (a photo) with this user. uid is the
 * sender, user_type the sender's user type, file_url where the file can be downloaded.
 */
public class ShareFileNotification extends Notification {
    long uid;
    int user_type;
    String file_url;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public int getUser_type() {
        return user_type;
    }

    public void setUser_type(int user_type) {
        this.user_type = user_type;
    }

    public String getFile_url() {
        return file_url;
    }

    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }
}
