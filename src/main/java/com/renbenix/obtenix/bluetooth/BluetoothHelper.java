/*
 * Wraps the default Bluetooth adapter in boolean checks: whether an adapter exists, whether it
 * reports an address, whether it is on, and whether it can be switched on. Each method fetches the
 * adapter again and returns false when the device has none.
 */
package com.renbenix.obtenix.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.util.Log;

import com.renbenix.obtenix.log.Logger;

public class BluetoothHelper {


    public boolean checkBluetoothAvailable() {
        BluetoothAdapter adp = BluetoothAdapter.getDefaultAdapter();
        if (adp == null) {
            return false;
        } else {
            return true;
        }
    }

    public boolean checkBluetoothAddressAvailable() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            return false;
        }

        // Any non-null address counts as available; its value is not inspected.
        if (bluetoothAdapter.getAddress() != null) {
            return true;
        }

        return false;
    }

    public boolean checkBluetoothEnabled() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            Logger.error("bluetooth adapter null");
            return false;
        }

        return bluetoothAdapter.isEnabled();
    }

    public boolean checkAndEnableBluetooth(Context context) {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            Logger.error("bluetooth adapter null");
            return false;
        }

        // An adapter that is already on needs no enable request and counts as success.
        if (bluetoothAdapter.isEnabled()) {
            return true;
        }

        // On Android, enable() returning true means the request was accepted and the radio is
        // starting, so a true result does not mean Bluetooth is already on.
        if (!bluetoothAdapter.enable()) {
            Log.i("tag", "蓝牙打开失败");
            return false;
        } else {
            Log.i("tag", "蓝牙正在打开");
            return true;
        }
    }


}
