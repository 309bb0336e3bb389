/*
 * Eagerly created singleton that, on each call to registerCommonNotificationProcessors, hands
 * RtcNotificationManager a new CallBusyNotificationProc for notify type 1005, the type the busy
 * builder stamps.
 */
package com.renbenix.obtenix.rtc.notification;

import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.rtc.RtcNotificationManager;
import com.renbenix.obtenix.rtc.notification.impl.CallBusyNotificationProc;

/**
 * =======================
 * 说明：注册通用的notification processor
 * =======================
 */
public class LegacyRtcNotificationRegistrar {
    private static final LegacyRtcNotificationRegistrar ourInstance = new LegacyRtcNotificationRegistrar();

    public static LegacyRtcNotificationRegistrar getInstance() {
        return ourInstance;
    }

    private LegacyRtcNotificationRegistrar() {
    }

    public void registerCommonNotificationProcessors(){
        Logger.info("registerCommonNotificationProcessors");

        // A fresh processor is created per call; what a repeat registration does is up to
        // addNotificationProcessor.
        RtcNotificationManager.getInstance().addNotificationProcessor(1005, new CallBusyNotificationProc());
    }
}
