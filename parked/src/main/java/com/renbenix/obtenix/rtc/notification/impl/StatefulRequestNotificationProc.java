/*
 * Forwards a stateful request message, unparsed, to the shared notification event observer under
 * the stateful request event type, so the subscribers of that type do the parsing and the
 * handling.
 */
package com.renbenix.obtenix.rtc.notification.impl;

import com.renbenix.plugincommon.NotificationProcessItf;
import com.renbenix.obtenix.rtc.notification.NotificationCenterEventObserver;
import com.renbenix.obtenix.rtc.notification.NotificationCenterEventType;
import com.renbenix.obtenix.rtc.notification.entity.StatefulRequestCommonNotification;

public class StatefulRequestNotificationProc implements NotificationProcessItf {

    private StatefulRequestCommonNotification mNotification;


    @Override
    public void process(String messageJsonString) {

        NotificationCenterEventObserver.getInstance().trigger(NotificationCenterEventType.C2C_NOTIFY_TYPE_STATEFUL_REQUEST, messageJsonString);
    }
}
