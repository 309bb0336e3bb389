/*
 * Holds int codes 1 to 3 that tell Bluetooth hardware types apart.
 */
package com.renbenix.obtenix.bluetooth.hardware;

public class BluetoothHwType {

    public static final int TYPE_CLASSIC_ONE = 0x01;

    public static final int TYPE_JDY_BLE = 0x02;

    public static final int TYPE_H65_BLE = 0x03;
}
