/*
 * Carries the uid and the new about-me and to-me topic strings of a user whose topics changed, as
 * a notification subclass whose type is fixed at construction.
 */
package com.renbenix.common.s2c;

import com.renbenix.common.notification.Notification;

public class UserTopicChangedNotify extends Notification {
    long uid;
    String newAboutMeTopic;
    String newToMeTopic;

    public UserTopicChangedNotify() {
        // Every instance is tagged with notify type 8 here, so the setters never need to set the
        // type.
        super.setNotify_type(8);
    }

    public String getNewAboutMeTopic() {
        return newAboutMeTopic;
    }

    public String getNewToMeTopic() {
        return newToMeTopic;
    }

    public long getUid() {
        return uid;
    }

    public void setNewAboutMeTopic(String newAboutMeTopic) {
        this.newAboutMeTopic = newAboutMeTopic;
    }

    public void setNewToMeTopic(String newToMeTopic) {
        this.newToMeTopic = newToMeTopic;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
