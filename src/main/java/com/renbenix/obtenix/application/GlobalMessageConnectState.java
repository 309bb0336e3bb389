/*
 * Holds one process-wide mutable connection state plus integer codes for connection, battery and
 * visibility; some codes share a value, such as CONNET_NONE and DISMISS, which are both -1.
 */
package com.renbenix.obtenix.application;

public class GlobalMessageConnectState {
    /**
     * Starts at -1, the same value as CONNET_NONE; it is public, static and writable from
     * anywhere.
     */
    public static int connState = -1;
    public static final int CONNECT = 0;//连接成功
    public static final int DISCONNECT = 1;//断开连接
    public static final int CONNET_NONE = -1;//初连接状态，message消息没有
    public static final int BATTERY_STATUS_DISCHARGING = 2;//放电
    public static final int BATTERY_STATUS_CHARGING = 3;//充电
    public static final int LOW_BATTERY = 4;//低电量
    public static final int NORMAL = 5;//正常
    public static final int SHOW = 6;
    public static final int DISMISS = -1;
}
