/*
 * Contract for a Bluetooth device link: callers set callbacks for data frames and for connection
 * state, connect to a device, write byte frames and get a success flag, then stop.
 */
package com.renbenix.obtenix.bluetooth;

import android.bluetooth.BluetoothDevice;

public interface IQmBluetoothConnection {
    interface OnDataReceivedCallback {
        void onDataFrameReceived(byte[] data);
    }

    interface OnConnectionChangeCallback {
        void onConnecting();
        void onConnected();
        void onDisconnected();
    }

    void setReadCallback(OnDataReceivedCallback callback);

    void setConnectionChangeCallback(OnConnectionChangeCallback callback);

    void connect(BluetoothDevice device);

    boolean write(byte[] data);

    void stop();

}
