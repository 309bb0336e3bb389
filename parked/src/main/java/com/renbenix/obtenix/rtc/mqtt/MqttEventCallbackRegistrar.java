/*
 * Keeps the network tip and the user's own online status in step with the MQTT connection. The
 * singleton does nothing until registerMqttCallbacks attaches its two callbacks to
 * MqttConnectionObserver. On disconnect it sets the user's status to 1, resets every friend's
 * status and sends message code 1. On a successful subscribe it sets the user's status to 2,
 * starts the online check and sends code 0. Both callbacks refresh the network tip first.
 */
package com.renbenix.obtenix.rtc.mqtt;

import com.renbenix.common.bean.UserInfo;
import com.renbenix.obtenix.application.GlobalMessageManager;
import com.renbenix.obtenix.context.AppUserContext;
import com.renbenix.obtenix.event.AppCommonEventObserver;
import com.renbenix.obtenix.event.AppCommonEventType;
import com.renbenix.obtenix.platform.event.AbstractEventCallback;
import com.renbenix.obtenix.qmsdk.rtc.mqtt.MqttConnectionEventType;
import com.renbenix.obtenix.qmsdk.rtc.mqtt.MqttConnectionObserver;
import com.renbenix.obtenix.rtc.onlinestatus.OnlineStatusManager;

public class MqttEventCallbackRegistrar {
    private static final MqttEventCallbackRegistrar ourInstance = new MqttEventCallbackRegistrar();

    public static MqttEventCallbackRegistrar getInstance() {
        return ourInstance;
    }

    private MqttEventCallbackRegistrar() {
    }

    public void registerMqttCallbacks() {
        MqttConnectionObserver observer = MqttConnectionObserver.getInstance();
        // The callback fields are set by instance initializers that ran in the private
        // constructor, so they are already non-null here.
        observer.addCallback(MqttConnectionEventType.DISCONNECTED, notConnectedCallback,
                MqttEventCallbackRegistrar.this.getClass());
        observer.addCallback(MqttConnectionEventType.SUBSCRIBE_SUCCESS, subscribeSuccessCallback,
                MqttEventCallbackRegistrar.this.getClass());
    }

    private AbstractEventCallback notConnectedCallback = new AbstractEventCallback() {
        @Override
        public void run() {
            AppCommonEventObserver.getInstance().trigger(AppCommonEventType.MAIN_ACTIVITY_NETWORK_TIP_REFRESH);
            GlobalMessageManager.actionMsg(1);
            // Stays 0 when there is no current user, which also skips the user-me refresh at the
            // end.
            int savedOnlineStatus = 0;
            UserInfo userInfo = AppUserContext.getInstance().getUserMe();
            if (userInfo != null) {
                savedOnlineStatus = userInfo.getUser_online();
                userInfo.setUser_online(1);
            }
            OnlineStatusManager.getInstance().resetAllFriendsOnlineStatus();
            AppCommonEventObserver.getInstance().trigger(AppCommonEventType.ONLINE_STATUS_REFRESHED);
            // Only a change away from 2, the value the subscribe callback sets, fires the user-me
            // refresh; a saved status of 1 stays quiet.
            if (savedOnlineStatus == 2) {
                // 把之前的在线状态更新为离线状态
                AppCommonEventObserver.getInstance().trigger(AppCommonEventType.USER_ME_ONLINE_STATUS_REFRESHED);
            }
        }
    };

    private AbstractEventCallback subscribeSuccessCallback = new AbstractEventCallback() {
        @Override
        public void run() {
            AppCommonEventObserver.getInstance().trigger(AppCommonEventType.MAIN_ACTIVITY_NETWORK_TIP_REFRESH);
            GlobalMessageManager.actionMsg(0);
            OnlineStatusManager.getInstance().runCheckOnlineTask();

            UserInfo userInfo = AppUserContext.getInstance().getUserMe();
            if (userInfo != null) {
                userInfo.setUser_online(2);
            }
            // Fires even when there is no current user whose status could be updated.
            AppCommonEventObserver.getInstance().trigger(AppCommonEventType.USER_ME_ONLINE_STATUS_REFRESHED);
        }
    };
}
