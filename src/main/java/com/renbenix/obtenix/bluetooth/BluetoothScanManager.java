/*
 * Singleton that runs Bluetooth device searches and passes each found device to a single listener.
 * startScan first stops any earlier scan and can register a broadcast receiver for classic
 * discovery. It then tries a 10 s BLE scan before switching to classic discovery, or goes straight
 * to discovery when BLE is disabled by the flag. Results arrive through the LE callback, filtered
 * by advertisement bytes, or through the receiver, and both wrap them in SearchFoundBluetoothBean.
 * startScan and stopScan synchronize on the instance, and a LastOverrideId token lets stopScan
 * keep a pending delayed task from starting discovery.
 */
package com.renbenix.obtenix.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.renbenix.obtenix.bluetooth.ble.JdyType;
import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext;
import com.renbenix.obtenix.log.CalledByLogMsgHelper;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.platform.eventhelper.LastOverrideId;

public class BluetoothScanManager {
    /**
     * Created eagerly; the constructor fetches the default adapter once and keeps it for the life
     * of the process.
     */
    private static final BluetoothScanManager ourInstance = new BluetoothScanManager();
    /**
     * Only one listener is held, so setting another replaces it; while it is null, both result
     * paths log the problem and drop results.
     */
    private BluetoothSearchListener mBluetoothSearchListener;

    private BluetoothAdapter mBluetoothAdapter;// 用于查找蓝牙设备
    /**
     * Doubles as the registration flag: it is non-null only while this class has registered
     * mDiscoveryReceiver, which makes registering and unregistering idempotent.
     */
    private IntentFilter discoveryFilter;
    /**
     * Compared with byte 13 of a 62-byte advertisement in dv_type.
     */
    private byte dev_VID = (byte) 0x88; // 主机的VID
    /**
     * Throttles LE callbacks: the first callback raises the count to 1 and is dropped, the second
     * raises it to 2, resets it to 0 and is processed, so every other advertisement is ignored.
     */
    private int scanInt = 0;
    private LastOverrideId lastOverrideId = new LastOverrideId();

    //禁止扫描BLE设备
    private boolean isBleScanSupportDisabled = true;

    public static BluetoothScanManager getInstance() {
        return ourInstance;
    }

    private BluetoothScanManager() {
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    public void setBluetoothSearchListener(BluetoothSearchListener bluetoothSearchListener) {
        mBluetoothSearchListener = bluetoothSearchListener;
    }

    /**
     * The caller registers mDiscoveryReceiver itself; discoveryFilter stays null, so stopScan will
     * not unregister that receiver.
     */
    public void startScanWithExternalReceiverRegister() {
        startScan(true);
    }

    public void startScan() {
        startScan(false);
    }

    /**
     * isExternalReceiverRegister为true时，由调用方负责注册广播接收器
     */
    private void startScan(boolean isExternalReceiverRegister) {
        synchronized (this) {
            //需要在startBleScan前调用
            stopScan();

            Logger.info("startScan;"
                    + new CalledByLogMsgHelper().getUpperLevelCalledByLog());

            if (!isExternalReceiverRegister) {
                registerDiscoveryFilter(ApplicationContext.getApplication());
            }

            // Returns false immediately while BLE scanning is disabled, which sends control to the
            // else branch.
            boolean startBleRet = startBleScan();
            // The id is taken after stopScan has invalidated the previous one, so only this call's
            // delayed task can find its id still valid.
            final int taskId = lastOverrideId.getNextId();

            if (startBleRet) {
                // After 10 s on the main thread, the task always stops BLE but starts classic
                // discovery only if its id is still valid. For example, a start at 0 s and a
                // stopScan at 4 s mean the task at 10 s skips discovery.
                ApplicationContext.getMainThreadHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Logger.info("ble scan already 10s");
                        stopBleScan();

                        if (!lastOverrideId.isValid(taskId)) {
                            Logger.info("task id invalid, ignore");
                            return;
                        }

                        startClassicDiscovery();
                    }
                }, 10 * 1000);
            } else {
                //禁止扫描BLE设备
                if (isBleScanSupportDisabled) {
                    Logger.info("start ble scan disabled, start discovery directly");
                }else {
                    Logger.error("start ble scan failed, start discovery directly");
                }

                startClassicDiscovery();
            }
        }
    }

    /**
     * The token is invalidated first so a pending delayed task cannot restart discovery. BLE is
     * then stopped, discovery cancelled and the receiver unregistered if this class registered it.
     */
    public void stopScan() {
        synchronized (this) {
            Logger.info("stop scan:"
                    + new CalledByLogMsgHelper().getUpperLevelCalledByLog());

            //无效当前定时器
            lastOverrideId.invalidateId();

            stopBleScan();
            stopClassicDiscovery();
            unregisterDiscoveryReceiver(ApplicationContext.getApplication());

        }
    }

    /**
     * Does nothing if a filter is already set, so repeated startScan calls do not register the
     * receiver twice.
     */
    private void registerDiscoveryFilter(Context context) {
        if (discoveryFilter != null) {
            Logger.info("discovery filter already, skip");
            return;
        }

        discoveryFilter = new IntentFilter();
        // 当搜索到新设备时候，发送到BroadcastReceiver中进行处理
        discoveryFilter.addAction(BluetoothDevice.ACTION_FOUND);
        // 当开始扫描设备时，发送到BroadcastReceiver中进行处理
        discoveryFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        // 当扫描结束时，发送到BroadcastReceiver中进行处理
        discoveryFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);

        context.registerReceiver(mDiscoveryReceiver, discoveryFilter);
    }

    /**
     * The filter is cleared before unregistering so that a later start registers the receiver
     * again.
     */
    private void unregisterDiscoveryReceiver(Context context) {
        if (discoveryFilter == null) {
            Logger.info("no need to unregister receiver");
            return;
        }

        discoveryFilter = null;
        context.unregisterReceiver(mDiscoveryReceiver);
    }

    /**
     * Stops any running LE scan first, then returns the adapter's own result for starting a new
     * one.
     */
    private boolean startBleScan() {
        //禁止扫描BLE设备
        if (isBleScanSupportDisabled) {
            return false;
        }

        stopBleScan();
        return mBluetoothAdapter.startLeScan(mLeScanCallback);
    }

    private void stopBleScan() {
        //禁止扫描BLE设备
        if (isBleScanSupportDisabled) {
            return;
        }
        mBluetoothAdapter.stopLeScan(mLeScanCallback);
    }

    /**
     * Cancels any discovery already in progress before starting a new one; the boolean returned by
     * startDiscovery is ignored.
     */
    private void startClassicDiscovery() {
        Logger.info("startClassicDiscovery");
        stopClassicDiscovery();
        mBluetoothAdapter.startDiscovery();
    }

    private void stopClassicDiscovery() {
        if (mBluetoothAdapter.isDiscovering()) {
            boolean ret = mBluetoothAdapter.cancelDiscovery();
            Logger.info("cancelDiscovery:" + ret);
        }
    }

    // 当有蓝牙设备搜素到后，回调该方法
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        // Parsing and the listener call run on the UI thread; the device, rssi and raw record are
        // captured as finals for that runnable.
        @Override
        public void onLeScan(BluetoothDevice device, int rssi,
                             final byte[] scanRecord) {

            scanInt++;
            Logger.info("scan int:" + scanInt);
            if (scanInt > 1) {
                scanInt = 0;
            } else {
                return;
            }

            final BluetoothDevice device1 = device;
            final int rssi1 = rssi;
            ApplicationContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A null type means the record was not 62 bytes long, and UNKW means no
                    // pattern matched; both are dropped.
                    JdyType kw = dv_type(scanRecord);
                    if (kw == JdyType.UNKW || kw == null)
                        return;

                    BluetoothDevice device = device1;

                    if (null == mBluetoothSearchListener) {
                        Logger.error("mBluetoothSearchListener null");
                        return;
                    }

                    SearchFoundBluetoothBean searchFoundBluetoothBean = new SearchFoundBluetoothBean();
                    searchFoundBluetoothBean.setBluetoothDevice(device);
                    searchFoundBluetoothBean.setRssi(rssi1);
                    searchFoundBluetoothBean.setScanRecord(scanRecord);

                    searchFoundBluetoothBean.setBle(true);

                    // Hardware type 2 marks BLE results, the same value the receiver uses for
                    // LE-only devices.
                    searchFoundBluetoothBean.setHardwareType(2);
                    mBluetoothSearchListener.onDeviceSearchFound(searchFoundBluetoothBean);
                }
            });
        }
    };// new BluetoothAdapter.LeScanCallback()

    /**
     * Public so callers using startScanWithExternalReceiverRegister can register it themselves. It
     * handles found devices and the end of discovery; the discovery-started action is only logged.
     */
    public final BroadcastReceiver mDiscoveryReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            Logger.info("action:" + intent.getAction());
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                // 从intent中获取设备
                if (null == mBluetoothSearchListener) {
                    Logger.error("mBluetoothSearchListener null");
                    return;
                }

                BluetoothDevice foundBluetoothDevice = intent
                        .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                SearchFoundBluetoothBean searchFoundBluetoothBean = new SearchFoundBluetoothBean();
                searchFoundBluetoothBean.setBluetoothDevice(foundBluetoothDevice);

                Logger.info("found bluetooth:" + foundBluetoothDevice.getAddress()
                        + "," + foundBluetoothDevice.getType());
                // Only LE-only devices are marked BLE with hardware type 2; classic, dual-mode and
                // unknown types get type 1.
                if (foundBluetoothDevice.getType()
                        == BluetoothDevice.DEVICE_TYPE_LE) {//2 表示LE单模设备
                    searchFoundBluetoothBean.setBle(true);
                    searchFoundBluetoothBean.setHardwareType(2);
                } else {
                    searchFoundBluetoothBean.setBle(false);
                    searchFoundBluetoothBean.setHardwareType(1);
                }

                mBluetoothSearchListener.onDeviceSearchFound(searchFoundBluetoothBean);
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                if (null == mBluetoothSearchListener) {
                    Logger.error("mBluetoothSearchListener null");
                    return;
                }

                // Sent when classic discovery ends, whether it finished on its own or was
                // cancelled.
                mBluetoothSearchListener.onDeviceSearchFinished();
            }
        }
    };


    //ble设备类型区分
    /*********************************/
    private JdyType dv_type(byte[] rec_data) {

        // Records of any length other than exactly 62 bytes give null, which keeps the fixed index
        // reads below 62.
        if (rec_data.length != 62)
            return null;
        // Addition binds tighter than XOR, so this computes (byte20 + 1) ^ 0x11 on the
        // sign-extended byte; for example, byte20 = (byte) 0xFF gives (-1 + 1) ^ 0x11 = 0x11.
        byte uu_VID = (byte) (rec_data[20] + 1 ^ 0x11);
        byte uu_PID = (byte) (rec_data[19] + 1 ^ 0x22);
        // Each flag is true only when both bytes of its pair equal 0xFF; either pair can satisfy
        // the second branch.
        boolean chk_crc1 = rec_data[52] == (byte) 0xFF && rec_data[53] == (byte) 0xFF;
        boolean chk_crc2 = rec_data[54] == (byte) 0xFF && rec_data[55] == (byte) 0xFF;

        // The first match needs fixed values at bytes 5 and 6, bytes 11 and 12 equal to the
        // derived values, and byte 13 equal to dev_VID. Byte 14 then picks the subtype, and any
        // value not listed falls back to JDY.
        if (((rec_data[5] == (byte) 0xE0) && (rec_data[6] == (byte) 0xFF))
                && (rec_data[11] == uu_VID)
                && (rec_data[12] == uu_PID)
                && dev_VID == rec_data[13]) {

            if (rec_data[14] == (byte) 0xA0) {
                return JdyType.JDY;
            } else if (rec_data[14] == (byte) 0xA5) {
                return JdyType.JDY_AMQ;
            } else if (rec_data[14] == (byte) 0xB1) {
                return JdyType.JDY_LED1;
            }else if (rec_data[14] == (byte) 0xB2) {
                return JdyType.JDY_LED2;
            }else if (rec_data[14] == (byte) 0xC4) {
                return JdyType.JDY_KG;
            }else if (rec_data[14] == (byte) 0xC5) {
                return JdyType.JDY_KG1;
            } else {
                return JdyType.JDY;
            }

        } else if (((rec_data[44] == (byte) 0x10) && (rec_data[45] == (byte) 0x16)) && (chk_crc1 == true || chk_crc2 == true)) {
            // Checked only when the first pattern fails; it needs fixed values at bytes 44 and 45
            // plus either all-0xFF pair.
            return JdyType.sensor_temp;

        } else if ((rec_data[3] == 0x1A) && (rec_data[4] == (byte) 0xFF)) {
            // Tried last, with fixed values at bytes 3 and 4.
            return JdyType.JDY_iBeacon;
        }

        return JdyType.UNKW;

    }
}
