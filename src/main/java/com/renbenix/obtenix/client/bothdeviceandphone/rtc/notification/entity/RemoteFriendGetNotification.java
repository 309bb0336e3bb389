/*
 * A stateful notification that sets its notify type to 1030 when constructed and adds no fields.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity;

import com.renbenix.common.notification.StatefulNotification;

public class RemoteFriendGetNotification extends StatefulNotification {
    public RemoteFriendGetNotification() {
        setNotify_type(1030);
    }
}
