/*
 * Holds three integer battery status codes, numbered 0 through 2.
 */
package com.renbenix.obtenix.event;

public class BatteryEvent {
    public static final int BATTERY_OK = 0;
    public static final int BATTERY_LOW = 1;
    public static final int BATTERY_CANNOT_CHARGING = 2;
}
