/*
 * Registers the call busy processor with the shared RtcNotificationManager under code 1005;
 * callers reach the registrar only through its getInstance singleton.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification;

import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.impl.CallBusyNotificationProc;
import com.renbenix.obtenix.client.common.rtc.notification.RtcNotificationManager;
import com.renbenix.obtenix.log.Logger;

public class LegacyRtcNotificationRegistrar {

    private static final LegacyRtcNotificationRegistrar ourInstance = new LegacyRtcNotificationRegistrar();

    private LegacyRtcNotificationRegistrar() {}

    /**
     * Logs first, then registers; each further call builds a new CallBusyNotificationProc for the
     * same code.
     */
    public void registerCommonNotificationProcessors() {
        Logger.info("registerCommonNotificationProcessors");

        /**
         * 注册 - 通话忙线 的Notification处理器
         */
        RtcNotificationManager.getInstance().addNotificationProcessor(
                1005,
                new CallBusyNotificationProc()
        );
    }

    public static LegacyRtcNotificationRegistrar getInstance() {
        return ourInstance;
    }
}
