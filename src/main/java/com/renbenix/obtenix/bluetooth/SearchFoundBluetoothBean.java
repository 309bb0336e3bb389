package com.renbenix.obtenix.bluetooth;

import android.bluetooth.BluetoothDevice;

/**
 * 搜索到的一个蓝牙设备：设备、信号强度、广播包、是否 BLE，hardwareType 2 为 BLE、1 为经典蓝牙。
 */
public class SearchFoundBluetoothBean {
    private BluetoothDevice bluetoothDevice;
    private int rssi;
    private byte[] scanRecord;
    private boolean ble;
    private int hardwareType;

    public BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }

    public void setBluetoothDevice(BluetoothDevice bluetoothDevice) {
        this.bluetoothDevice = bluetoothDevice;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public byte[] getScanRecord() {
        return scanRecord;
    }

    public void setScanRecord(byte[] scanRecord) {
        this.scanRecord = scanRecord;
    }

    public boolean isBle() {
        return ble;
    }

    public void setBle(boolean ble) {
        this.ble = ble;
    }

    public int getHardwareType() {
        return hardwareType;
    }

    public void setHardwareType(int hardwareType) {
        this.hardwareType = hardwareType;
    }
}
