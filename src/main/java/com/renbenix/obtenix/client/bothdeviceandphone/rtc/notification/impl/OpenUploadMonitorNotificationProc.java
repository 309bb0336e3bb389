/*
 * A notification handler whose process method ignores the payload and does nothing.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.impl;

import com.renbenix.plugincommon.NotificationProcessItf;

public class OpenUploadMonitorNotificationProc implements NotificationProcessItf {
    @Override
    public void process(String notify) {
    }
}
