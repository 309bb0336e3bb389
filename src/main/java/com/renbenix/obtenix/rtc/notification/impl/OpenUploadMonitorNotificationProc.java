/*
 * Receives open-upload-monitor notifications and performs no action; the message argument is
 * ignored.
 */
package com.renbenix.obtenix.rtc.notification.impl;

import com.renbenix.plugincommon.NotificationProcessItf;

public class OpenUploadMonitorNotificationProc implements NotificationProcessItf {
    @Override
    public void process(String message) {
    }
}
