/*
 * Forces an application restart through the factory's restart manager on every such notification,
 * ignoring the message content.
 */
package com.renbenix.obtenix.rtc.notification.impl;

import com.renbenix.plugincommon.NotificationProcessItf;
import com.renbenix.obtenix.application.RestartManagerFactory;

public class ReStartForceNotificationProc implements NotificationProcessItf {
    @Override
    public void process(String message) {
        RestartManagerFactory.getRestartManager().forceRestart();
    }
}
