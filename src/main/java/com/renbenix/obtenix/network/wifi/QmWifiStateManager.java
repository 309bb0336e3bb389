/*
 * Turns system WiFi broadcasts into WIFI_STATE_REFRESHED events for observers of an eagerly
 * created singleton. registerNetworkState creates an inner receiver and registers it through the
 * receiver's base class. When a broadcast arrives for signal strength, connection state or WiFi
 * on/off, the receiver logs details where it can and then triggers the refresh event on the outer
 * instance. The event carries no payload, so observers read the current WiFi state themselves.
 */
package com.renbenix.obtenix.network.wifi;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.renbenix.obtenix.factorymode.wifi.BaseWifiStateReceiver;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.os.wifi.WifiConnect;
import com.renbenix.obtenix.platform.event.BaseEventObserverWithTrigger;

public class QmWifiStateManager extends BaseEventObserverWithTrigger<QmWifiStateEventType> {
    private static final QmWifiStateManager ourInstance = new QmWifiStateManager();

    public static QmWifiStateManager getInstance() {
        return ourInstance;
    }

    private QmWifiStateManager() {
    }

    /**
     * Each call builds a fresh receiver and keeps no reference to it in this class, so calling
     * again adds another receiver rather than replacing the first.
     */
    public void registerNetworkState(Context context) {
        //注册网络变化监听器
        NetworkConnectChangerReceiver networkConnectChangerReceiver = new NetworkConnectChangerReceiver();
        networkConnectChangerReceiver.register(context);
    }

    /**
     * A new WifiConnect is created for each lookup, and the resulting string is only used in log
     * lines.
     */
    private static String getWifiSsidAndFreq(Context context) {
        return new WifiConnect().getWifiSsidAndFreq(context);
    }

    /**
     * Non-static inner class, so it can reach trigger on the enclosing singleton through
     * QmWifiStateManager.this.
     */
    private class NetworkConnectChangerReceiver extends BaseWifiStateReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A broadcast without an action is ignored and triggers no refresh.
            if (null == action) {
                return;
            }
            // Any action other than these three falls through the switch without triggering a
            // refresh.
            switch (action) {
                case WifiManager.RSSI_CHANGED_ACTION:
                    triggerWifiStateRefresh(context);
                    break;
                case WifiManager.NETWORK_STATE_CHANGED_ACTION:
                    //当前wifi连接状态发生改变
                    NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                    // The network-info extra may be missing; then logging is skipped, but the
                    // refresh below still fires.
                    if (null != networkInfo) {
                        wifiNetworkStateChanged(networkInfo.getState(), context);
                    }
                    triggerWifiStateRefresh(context);
                    break;
                case WifiManager.WIFI_STATE_CHANGED_ACTION:
                    //当前wifi启动状态发生改变
                    wifiStateChanged(intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, -1));
                    triggerWifiStateRefresh(context);
                    break;
            }
        }

        private void triggerWifiStateRefresh(Context context) {
            QmWifiStateManager.this.trigger(QmWifiStateEventType.WIFI_STATE_REFRESHED);
        }

        /**
         * Logs "connected" only when the state is CONNECTED, the network is available and the type
         * is mobile or WiFi. A connected, available network of any other type logs nothing. Every
         * other state logs "disconnected".
         */
        private void networkStateChanged(NetworkInfo networkInfo) {
            if (NetworkInfo.State.CONNECTED == networkInfo.getState() && networkInfo.isAvailable()) {
                if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE || networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    Logger.info(getConnectionType(networkInfo.getType()) + " connected;");
                }
            } else {
                Logger.info(getConnectionType(networkInfo.getType()) + " disconnected");
            }
        }

        /**
         * Types other than mobile and WiFi map to an empty string, so the log line would read just
         * " disconnected".
         */
        private String getConnectionType(int type) {
            String connType = "";
            if (type == ConnectivityManager.TYPE_MOBILE) {
                connType = "mobile";
            } else if (type == ConnectivityManager.TYPE_WIFI) {
                connType = "WiFi";
            }
            return connType;
        }

        private void wifiNetworkStateChanged(NetworkInfo.State state, Context context) {
            // The SSID and frequency are fetched before the switch, so the lookup also runs for
            // states that are not logged, such as SUSPENDED or UNKNOWN.
            String ssidAndFreq = getWifiSsidAndFreq(context);
            switch (state) {
                case DISCONNECTED:
                    Logger.info("wifi network state changed : DISCONNECTED," + ssidAndFreq);
                    break;
                case CONNECTING:
                    Logger.info("wifi network state changed : CONNECTING," + ssidAndFreq);
                    break;
                case CONNECTED:
                    Logger.info("wifi network state changed : CONNECTED," + ssidAndFreq);
                    break;
            }
        }

        private void wifiStateChanged(int state) {
            switch (state) {
                case WifiManager.WIFI_STATE_ENABLING:
                    Logger.info("WIFI Switch State: WIFI_STATE_ENABLING");
                    break;
                case WifiManager.WIFI_STATE_ENABLED:
                    Logger.info("WIFI Switch State: WIFI_STATE_ENABLED");
                    break;
                case WifiManager.WIFI_STATE_DISABLING:
                    Logger.info("WIFI Switch State: WIFI_STATE_DISABLING");
                    break;
                case WifiManager.WIFI_STATE_DISABLED:
                    Logger.info("WIFI Switch State: WIFI_STATE_DISABLED");
                    break;
                case WifiManager.WIFI_STATE_UNKNOWN:
                    Logger.info("WIFI Switch State: WIFI_STATE_UNKNOWN");
                    break;
            }
        }
    }

    @Override
    protected boolean isPrintExecuteEventLog(String eventName, Object param) {
        return false;
    }
}
