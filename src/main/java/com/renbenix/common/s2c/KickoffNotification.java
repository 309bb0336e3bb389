/*
 * Notification that carries the id of the user who was kicked off. The id is 0 until it is set.
 */
package com.renbenix.common.s2c;

import com.renbenix.obtenix.kmp.client.common.rtc.notification.Notification;

public class KickoffNotification extends Notification {

    long kicked_uid = 0;

    public long getKicked_uid() {
        return kicked_uid;
    }

    public void setKicked_uid(long kicked_uid) {
        this.kicked_uid = kicked_uid;
    }
}
