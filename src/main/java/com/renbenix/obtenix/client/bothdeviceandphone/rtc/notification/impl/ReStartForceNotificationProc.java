/*
 * A notification handler that ignores the payload and forces an application restart through the
 * restart manager supplied by the factory.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.impl;

import com.renbenix.plugincommon.NotificationProcessItf;
import com.renbenix.obtenix.application.RestartManagerFactory;

public class ReStartForceNotificationProc implements NotificationProcessItf {
    @Override
    public void process(String notify) {
        RestartManagerFactory.getRestartManager().forceRestart();
    }
}
