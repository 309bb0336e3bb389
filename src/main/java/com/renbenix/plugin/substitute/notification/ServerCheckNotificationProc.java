/*
 * Accepts server check notifications and does nothing with them.
 */
package com.renbenix.plugin.substitute.notification;

import com.renbenix.plugincommon.NotificationProcessItf;

public class ServerCheckNotificationProc implements NotificationProcessItf {
    @Override
    public void process(String ntf) {
    }
}
