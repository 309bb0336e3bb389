/*
 * Sorts the current headset situation into a small integer code built from AudioManager routing
 * and Bluetooth adapter state, then reduces that code to a yes or no. The checks run in a fixed
 * order (wired headset, active Bluetooth audio routing, adapter presence, adapter power, then
 * profile connection states), and the first check that decides returns.
 */
package com.renbenix.obtenix.media.audio;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.media.AudioManager;

public class AudioDeviceHelper {
    /**
     * 是否有耳机设备插入，包括有线耳机和蓝牙耳机
     * */
    public boolean isWiredOrBluetoothHeadSetConnected(Context context) {
        // Codes 1 and 2 mean a headset is present; -1 and -2 mean none.
        return getHeadSetStatus(context) > 0;
    }

    /**
     * 是否已经插入耳机设备，考虑了蓝牙耳机和有线耳机
     * @return -1:没有蓝牙设备 -2:蓝牙未打开或蓝牙耳机未连接 1:有线耳机已插入 2:蓝牙耳机已连接
     */
    public int getHeadSetStatus(Context context) {

        AudioManager audioMgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        boolean result = audioMgr.isWiredHeadsetOn();//获取audio状态
        // A wired headset wins, so a device that has both wired and Bluetooth headsets connected
        // reports 1.
        if (result){
            return 1;
        }else {
            // Active A2DP or SCO routing counts as a connected Bluetooth headset without asking
            // the adapter at all.
            if(audioMgr.isBluetoothA2dpOn() || audioMgr.isBluetoothScoOn()){
                return 2;
            }else {
                BluetoothAdapter bluetoothAdapter = BluetoothAdapter
                        .getDefaultAdapter();
                // 如果没有蓝牙设备
                if (null == bluetoothAdapter) {
                    return -1;
                }
                /* 如果蓝牙没打开，没有插入有线耳机，认为一定没有耳机插入, 没有耳机设备 */
                else if (!bluetoothAdapter.isEnabled()) {
                    return -2;
                }

                /* 依次获取Headset、A2DP和Health的连接状态 */
                int bluetoothClassA = bluetoothAdapter
                        .getProfileConnectionState(BluetoothProfile.HEADSET);
                int bluetoothClassA2DP = bluetoothAdapter
                        .getProfileConnectionState(BluetoothProfile.A2DP);
                int bluetoothClassHelth = bluetoothAdapter
                        .getProfileConnectionState(BluetoothProfile.HEALTH);

                // 获取蓝牙通讯设备的连接状态
                int state = -1;
                if (bluetoothClassA == BluetoothProfile.STATE_CONNECTED) {
                    state = bluetoothClassA;
                } else if (bluetoothClassA2DP == BluetoothProfile.STATE_CONNECTED) {
                    state = bluetoothClassA2DP;
                } else if (bluetoothClassHelth == BluetoothProfile.STATE_CONNECTED) {
                    state = bluetoothClassHelth;
                }

                // 如果有设备已连接
                if (state != -1) {
                    return 2;
                } else {
                    return -2;
                }
            }
        }
    }
}
