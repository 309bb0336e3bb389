/*
 * Handles a successful bind response: it logs it, asks the current contact refresher for a soft
 * refresh of the contact list, then hands the raw message to event observer subscribers under the
 * bind success type.
 */
package com.renbenix.obtenix.rtc.notification.impl;

import com.renbenix.plugincommon.NotificationProcessItf;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.rtc.notification.NotificationCenterEventObserver;
import com.renbenix.obtenix.rtc.notification.NotificationCenterEventType;
import com.renbenix.obtenix.userrelation.contactrefresh.ContactRefresherFactory;

public class BindRspSeccussNotificationProc implements NotificationProcessItf{

    @Override
    public void process(String message) {
        Logger.info("receive bindSuccess Notification");
        ContactRefresherFactory.getInstance().getContactRefresher().refreshContactLikeListSoftly();
        NotificationCenterEventObserver.getInstance().trigger(NotificationCenterEventType.C2C_NOTIFY_TYPE_BIND_RSP_SECCUSS, message);
    }
}
