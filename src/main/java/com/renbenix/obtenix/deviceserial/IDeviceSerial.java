/*
 * Declares serial-number constants; as interface fields they are implicitly public, static and
 * final.
 */
package com.renbenix.obtenix.deviceserial;

public interface IDeviceSerial {
    public static String        SN_PREFIX_A                 = "A";
    public static String        SN_PREFIX_A9                = "A9";
    public static String        SN_PREFIX_CPU               = "A9CPU";
    public static String        SN_PREFIX_WLAN_MAC          = "A9WMAC";
    public static int           SN_IDENTITY_LENGTH          = 8;        // A90A0000
    public static int           SN_CHECKCODE_LENGTH         = 4;        // FC92
    /**
     * Derived from the two lengths above: 8 + 4 = 12, so changing either length changes this one
     * too.
     */
    public static int           SN_RAW_LENGTH               = (SN_IDENTITY_LENGTH + SN_CHECKCODE_LENGTH); // 12，此类SN对应的raw deviceid长度是12。
}
