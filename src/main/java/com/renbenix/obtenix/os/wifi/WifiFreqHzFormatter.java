/*
 * Maps a WifiInfo's frequency in MHz to a band label using exclusive bounds: 4901 to 5899 gives
 * "5GHz" and 2401 to 2499 gives "2.4GHz". A null WifiInfo, or any other value such as 5955, gives
 * null.
 */
package com.renbenix.obtenix.os.wifi;

import android.net.wifi.WifiInfo;

public class WifiFreqHzFormatter {
    public WifiFreqHzFormatter() {
    }

    public String getWifiFreqStr(WifiInfo wifiInfo) {
        if (wifiInfo == null) {
            return null;
        }
        int frequency = wifiInfo.getFrequency();
        if (is5GHz(frequency)) {
            return "5GHz";
        }
        if (is24GHz(frequency)) {
            return "2.4GHz";
        }
        return null;
    }

    private static boolean is24GHz(int freq) {
        return freq > 2400 && freq < 2500;
    }

    private static boolean is5GHz(int freq) {
        return freq > 4900 && freq < 5900;
    }
}
