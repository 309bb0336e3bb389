/*
 * A stateful notification that sets its notify type to 1019 in its constructor. It carries three
 * optional strings: a topic and two restart values, one for the remote app and one for apuppet.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity;

import com.renbenix.common.notification.StatefulNotification;

public class RemoteSettingGetNotification extends StatefulNotification {
    private String topic;
    /**
     * The restart values are strings, not booleans, so they hold whatever text is set and are null
     * when unset.
     */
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
