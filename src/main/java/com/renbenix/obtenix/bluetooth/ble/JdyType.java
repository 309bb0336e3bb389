package com.renbenix.obtenix.bluetooth.ble;

/**
 * JDY 系列蓝牙模块的设备类型（由广播包区分）：UNKW 未知、JDY 透传模块、JDY_iBeacon、sensor_temp 温度传感器，
 * JDY_AMQ、JDY_LED1、JDY_LED2、JDY_KG、JDY_KG1 为各类控制模块。
 */
public enum JdyType {
    UNKW,
    JDY,
    JDY_iBeacon,
    sensor_temp,
    JDY_AMQ,
    JDY_LED1,
    JDY_LED2,
    JDY_KG,
    JDY_KG1
}
