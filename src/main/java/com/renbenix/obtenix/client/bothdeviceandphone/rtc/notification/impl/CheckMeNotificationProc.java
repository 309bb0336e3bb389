/*
 * Implements the notification processing interface with a process method that ignores the content
 * it receives.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.impl;

import com.renbenix.plugincommon.NotificationProcessItf;

public class CheckMeNotificationProc implements NotificationProcessItf {

    @Override
    public void process(String content) {
    }
}
