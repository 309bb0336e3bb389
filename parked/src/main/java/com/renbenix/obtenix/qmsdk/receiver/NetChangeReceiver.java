/*
 * Reacts to each connectivity-change broadcast by reading the active network, asking the main
 * screen's network tip to refresh, and then taking one of two paths. If a network is available, it
 * starts MQTT and posts message code 0. Otherwise it posts code 1 and, when a current user exists,
 * marks the MQTT connection disconnected.
 */
package com.renbenix.obtenix.qmsdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.renbenix.obtenix.application.GlobalMessageManager;
import com.renbenix.obtenix.event.AppCommonEventObserver;
import com.renbenix.obtenix.event.AppCommonEventType;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.rtc.mqtt.MqttHelper;
import com.obtenix.qmsdk.SdkContext;
import com.obtenix.qmsdk.mqtt.ConnectionStatus;
import com.obtenix.qmsdk.mqtt.MqttUtil;

public class NetChangeReceiver extends BroadcastReceiver {

    /**
     * Both fields are overwritten at the start of every matching broadcast, so nothing from an
     * earlier broadcast is reused.
     */
    private ConnectivityManager mConnectivityManager;
    private NetworkInfo netInfo;
    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)){
            mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            netInfo = mConnectivityManager.getActiveNetworkInfo();
            Logger.info("network change:" + (netInfo == null ? "null" : netInfo.isAvailable()));

            AppCommonEventObserver.getInstance().trigger(
                    AppCommonEventType.MAIN_ACTIVITY_NETWORK_TIP_REFRESH);

            // A null active network (no connection at all) and a network that reports itself
            // unavailable both take the disconnected branch.
            if (netInfo != null && netInfo.isAvailable()) {
                MqttHelper.startMqttIfUserExist();
                // 0: network connected
                GlobalMessageManager.actionMsg(0);
            } else {
                // 1: network disconnected
                GlobalMessageManager.actionMsg(1);
                // The MQTT status changes only when getUserMe returns non-null; with no current
                // user the status is left as it is.
                if (null != SdkContext.getAppInst().getUserMe()) {
                    MqttUtil.getInstance().changeConnectionStatus(ConnectionStatus.DISCONNECTED);
                }
            }
        }
    }
}
