/*
 * Fixed factory-mode Wi-Fi settings: WPA with one password for the four "ftest" SSIDs on each
 * band, plus a separate SSID and password pair for 2.4 GHz and for 5G.
 */
package com.renbenix.obtenix.factorymode.wifi;

public class FactoryWifiConnectInfo {
    public static final String defaultEncWay = "WPA";
    public static final String defaultPassword = "123456789.";
    /**
     * Public and not final, so any code can replace these arrays or their entries.
     */
    public static String[] defaultSSIDArray = {
            "ftest101",
            "ftest102",
            "ftest103",
            "ftest104"
    };

    public static String[] defaultSSID5GArray = {
            "ftest101_5G",
            "ftest102_5G",
            "ftest103_5G",
            "ftest104_5G"
    };

    public static String defaultSSID5G = "qm1_obtenix_5G";
    public static String defaultPsd5G  = "qm1xiangjiabao";
    public static String defaultSSID = "qm1_obtenix";
    public static String defaultPsd = "qm1xiangjiabao";

}
