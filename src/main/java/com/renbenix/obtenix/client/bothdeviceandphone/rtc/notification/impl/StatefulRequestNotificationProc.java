/*
 * Passes each stateful request notification, as raw JSON, to observers of the stateful request
 * event on the notification center, without parsing it.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.impl;

import com.renbenix.plugincommon.NotificationProcessItf;
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.StatefulRequestCommonNotification;
import com.renbenix.obtenix.client.common.rtc.notification.NotificationCenterEventObserver;
import com.renbenix.obtenix.client.common.rtc.notification.NotificationCenterEventType;

public class StatefulRequestNotificationProc implements NotificationProcessItf {

    private StatefulRequestCommonNotification notification;

    @Override
    public void process(String notify) {

        // The dispatch happens every time, so observers must parse and check the JSON themselves.
        NotificationCenterEventObserver.getInstance().trigger(NotificationCenterEventType.C2C_NOTIFY_TYPE_STATEFUL_REQUEST, notify);
    }
}
