/*
 * Defines the one event type the WiFi state manager publishes on refresh.
 */
package com.renbenix.obtenix.network.wifi;

public enum QmWifiStateEventType {
    //WiFi网络状态刷新
    WIFI_STATE_REFRESHED
}
