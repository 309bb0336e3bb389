/*
 * Builds the two check-online messages from a user's info, each as a new CheckOLNotification. The
 * request carries type 1012 plus client version, id and both topic fields. The response carries
 * type 1013 with the same id and topics, no client version, and dev status explicitly null.
 * userInfo must not be null, since its getters are called directly.
 */
package com.renbenix.obtenix.rtc;

import com.renbenix.common.bean.IUserInfoCompatible;
import com.renbenix.plugin.substitute.entity.CheckOLNotification;

public class NotificationBuilder {
    public static CheckOLNotification buildCheckOnlineNotification(IUserInfoCompatible userInfo) {
        CheckOLNotification notification = new CheckOLNotification();
        notification.setNotify_type(1012);
        notification.setClient_version(userInfo.getClient_version());
        notification.setUid(userInfo.getId());
        notification.setTopic_tome(userInfo.getTopic_tome());
        notification.setTopic_aboutme(userInfo.getTopic_aboutme());
        return notification;
    }

    public static CheckOLNotification buildCheckOnlineResponseNotification(IUserInfoCompatible userInfo){
        CheckOLNotification notification = new CheckOLNotification();
        notification.setNotify_type(1013);
        notification.setUid(userInfo.getId());
        notification.setTopic_tome(userInfo.getTopic_tome());
        notification.setTopic_aboutme(userInfo.getTopic_aboutme());
        notification.setDev_status(null);
        return notification;
    }
}
