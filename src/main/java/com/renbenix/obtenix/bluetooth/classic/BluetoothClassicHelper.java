/*
 * Declares an empty helper class for classic Bluetooth that has no members.
 */
package com.renbenix.obtenix.bluetooth.classic;

public class BluetoothClassicHelper {
}
