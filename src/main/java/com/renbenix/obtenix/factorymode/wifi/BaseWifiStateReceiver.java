/*
 * Abstract broadcast receiver base that subscribes a subclass to Wi-Fi signal strength, Wi-Fi
 * on/off state and network connection changes; the subclass supplies onReceive.
 */
package com.renbenix.obtenix.factorymode.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;

abstract public class BaseWifiStateReceiver extends BroadcastReceiver {
    public static final String[] ACTIONS = new String[] {
            WifiManager.RSSI_CHANGED_ACTION,
            WifiManager.WIFI_STATE_CHANGED_ACTION,
            WifiManager.NETWORK_STATE_CHANGED_ACTION
    };

    public void register(Context context) {
        IntentFilter filter = new IntentFilter();
        for (String actionType : ACTIONS) {
            filter.addAction(actionType);
        }
        // Each call registers again, so register and unregister should be paired; Android throws
        // IllegalArgumentException when unregistering a receiver that is not registered.
        context.registerReceiver(this, filter);
    }

    public void unregister(Context context) {
        context.unregisterReceiver(this);
    }
}
