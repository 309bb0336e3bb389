/*
 * Stateful notification of type 1030 with no fields beyond those of its parent.
 */
package com.renbenix.obtenix.rtc.notification.entity;

import com.renbenix.common.notification.StatefulNotification;

public class RemoteFriendGetNotification extends StatefulNotification {
    public RemoteFriendGetNotification() {
        setNotify_type(1030);
    }
}
