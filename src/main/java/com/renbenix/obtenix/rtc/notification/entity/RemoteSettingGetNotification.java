/*
 * Stateful get request of type 1019 with a topic and two restart switches. The switches are
 * Strings rather than booleans, so any value the sender puts there passes through unchanged, and
 * each is null until set.
 */
package com.renbenix.obtenix.rtc.notification.entity;

import com.renbenix.common.notification.StatefulNotification;

public class RemoteSettingGetNotification extends StatefulNotification {
    private String topic;

    /*两个重启的开关*/
    private String forceRemoteAppRestart;
    private String restartApuppet;

    public RemoteSettingGetNotification() {
        setNotify_type(1019);
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getForceRemoteAppRestart() {
        return forceRemoteAppRestart;
    }

    public void setForceRemoteAppRestart(String forceRemoteAppRestart) {
        this.forceRemoteAppRestart = forceRemoteAppRestart;
    }

    public String getRestartApuppet() {
        return restartApuppet;
    }

    public void setRestartApuppet(String restartApuppet) {
        this.restartApuppet = restartApuppet;
    }
}
