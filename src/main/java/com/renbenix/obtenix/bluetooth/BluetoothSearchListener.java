/*
 * Callback for each device found during a scan and for the end of classic discovery.
 */
package com.renbenix.obtenix.bluetooth;

public interface BluetoothSearchListener {
    void onDeviceSearchFound(
            SearchFoundBluetoothBean foundBluetoothBean);

    void onDeviceSearchFinished();
}
