/*
 * Reacts to connectivity broadcasts by updating MqttUtil.network_status and by connecting or
 * disconnecting the MQTT and VellaDex links through the host. An available network sets status 1
 * for Wi-Fi and 2 otherwise, and shows toast 0. A missing or unavailable network sets status 0 and
 * closes VellaDex. When getUserMe() is non-null, it also marks MQTT as disconnected.
 */
package com.obtenix.qmsdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.renbenix.plugincommon.HostInterfaceManager;
import com.obtenix.qmsdk.SdkContext;
import com.obtenix.qmsdk.common.util.ToastPopupwindow;
import com.obtenix.qmsdk.mqtt.ConnectionStatus;
import com.obtenix.qmsdk.mqtt.MqttUtil;

public class NetChangeReceiver extends BroadcastReceiver {

    /**
     * Both fields are re-fetched on every broadcast and hold only the latest result.
     */
    private ConnectivityManager mConnectivityManager;
    private NetworkInfo netInfo;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action are ignored.
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            Log.d("main", "ConnectivityManager.CONNECTIVITY_ACTION");
            mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            netInfo = mConnectivityManager.getActiveNetworkInfo();

            // Logs "null" when there is no active network, otherwise the network's availability
            // flag.
            SdkContext.getLogger().info("netchange:" + (netInfo == null ? "null" : netInfo.isAvailable()));
            if (netInfo != null && netInfo.isAvailable()) {

                /////////////网络连接
                String name = netInfo.getTypeName();
                // 2 is the default for any connected network. Only Wi-Fi overrides it to 1, so
                // ethernet, mobile and any other type keep 2.
                MqttUtil.network_status = 2;
                if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    /////WiFi网络
                    MqttUtil.network_status =1;
                } else if (netInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
                    /////有线网络

                } else if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    /////////3g网络

                }
                //断网之后 UPUSH也重新connect
                if(SdkContext.getAppInst().getUserMe() != null) {
                    // MQTT and VellaDex reconnect only when getUserMe() is non-null. The VellaDex server
                    // comes from the "velladex_server" map entry.
                    MqttUtil.getInstance().startMqtt();
                    HostInterfaceManager.getHostApplicationItf().hostMethod("connectVelladex",(String) HostInterfaceManager.getHostApplicationItf().getGlobalMap().get("velladex_server"),null);
                }
                // The reconnect toast is shown whether or not there is a user.
                ToastPopupwindow.getInstance().notify(0);
            } else {
                // The disconnect toast needs a user, but closeVelladex below is sent either way.
                if(SdkContext.getAppInst().getUserMe() != null) {
                    ToastPopupwindow.getInstance().notify(1);
                }

                /////////////网络断开
                MqttUtil.network_status = 0;
                // 断网之后，UPUSH也应该断开
                HostInterfaceManager.getHostApplicationItf().hostMethod("closeVelladex",(String) HostInterfaceManager.getHostApplicationItf().getGlobalMap().get("velladex_server"),null);

                if(SdkContext.getAppInst().getUserMe() != null) {
                    // Uses the getInstance overload that takes the host Application, unlike the
                    // no-argument call used when reconnecting.
                    MqttUtil.getInstance(HostInterfaceManager.getHostApplicationItf().getApplication()).changeConnectionStatus(ConnectionStatus.DISCONNECTED);
                }
            }


        }
    }
}
