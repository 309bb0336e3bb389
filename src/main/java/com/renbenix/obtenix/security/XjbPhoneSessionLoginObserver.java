/*
 * Reacts to a successful login by refreshing the anonymous server config, starting the phone
 * foreground service if needed, and starting MQTT, in that order. init registers a callback with
 * XjbLoginManager that turns that manager's LOGIN_SUCCESS into a session-level LOGIN_SUCCESS
 * passed to trigger. Every other session event type is ignored.
 */
package com.renbenix.obtenix.security;

import com.renbenix.obtenix.client.bothdeviceandphone.security.XjbLoginEventType;
import com.renbenix.obtenix.client.bothdeviceandphone.security.XjbLoginManager;
import com.renbenix.obtenix.config.serverside.AppAnonymousConfigServerRetriever;
import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.network.qmrequest.ISessionLoginObserver;
import com.renbenix.obtenix.phone.service.PhoneServiceManager;
import com.renbenix.obtenix.platform.event.AbstractEventCallback;
import com.renbenix.obtenix.client.common.rtc.mqtt.MqttUtil;

public class XjbPhoneSessionLoginObserver implements ISessionLoginObserver {

    /**
     * Called once at application start: each login success of XjbLoginManager runs
     * trigger(LOGIN_SUCCESS) on an observer of this class.
     */
    public static void init() {
        final XjbPhoneSessionLoginObserver observer = new XjbPhoneSessionLoginObserver();
        XjbLoginManager.INSTANCE.addCallback(XjbLoginEventType.LOGIN_SUCCESS, new AbstractEventCallback() {
            @Override
            public void run() {
                // Bridges the two enums: the manager's XjbLoginEventType event arrives here and
                // becomes the SessionLoginEventType that trigger switches on.
                observer.trigger(SessionLoginEventType.LOGIN_SUCCESS);
            }
        }, XjbPhoneSessionLoginObserver.class);
    }

    @Override
    public void trigger(SessionLoginEventType type) {

        Logger.info("type:" + type);
        switch (type) {
            case LOGIN_SUCCESS: {
                // Each of the three steps has its own try block, so a failure in one is logged and
                // the later steps still run.
                try {
                    AppAnonymousConfigServerRetriever.getInstance().updateFromServer();
                } catch (Exception e) {
                    Logger.error("ex:" + e.getMessage());
                    e.printStackTrace();
                }

                try {
                    PhoneServiceManager.getInstance().startPhoneForegroundRunningServiceIfNeeded(ApplicationContext.getContext());
                } catch (Exception e) {
                    Logger.error("ex:" + e.getMessage());
                    e.printStackTrace();
                }

                try {
                    MqttUtil.INSTANCE.startMqtt();
                } catch (Exception e) {
                    Logger.error("ex:" + e.getMessage());
                    e.printStackTrace();
                }
                break;
            }
            // Any type other than LOGIN_SUCCESS is a no-op.
            default: {
                break;
            }
        }
    }
}
