/*
 * Singleton that holds the Bluetooth and USB-dongle communicators and the single listener for
 * incoming byte frames. Each getCommunicator call decides the active channel from the "noble"
 * preference: "1" selects the USB dongle, and any other value selects Bluetooth. Disabling or
 * allowing Bluetooth therefore switches the channel for later callers. Received frames go to the
 * listener, or are dropped when none is set.
 */
package com.renbenix.obtenix.robotdevice.communication;

import com.renbenix.obtenix.log.CalledByLogMsgHelper;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.platform.robotdevice.IDeviceCommunicationManager;
import com.renbenix.obtenix.qmsdk.common.util.SdkPreferenceUtil;

/**
 * 与设备的通讯控制
 */
public class DeviceCommunicationManager implements IDeviceCommunicationManager{

    public static final int COMMUNICATE_WAY_BLUETOOTH = 1;
    public static final int COMMUNICATE_WAY_USB_DONGLE = 2;

    private static final DeviceCommunicationManager instance = new DeviceCommunicationManager();

    /**
     * Either communicator stays null until its setter is called, and getCommunicator then returns
     * null for that channel.
     */
    private ICommunicateControl bluetoothWayCommunicator;
    private ICommunicateControl usbDongleWayCommunicator;
    private IOnDataByteFrameReceived onDataByteFrameReceivedCallback;

    private DeviceCommunicationManager() {
    }

    public static DeviceCommunicationManager getInstance() {
        return instance;
    }

    public void setBluetoothWayCommunicator(ICommunicateControl communicateControl) {
        this.bluetoothWayCommunicator = communicateControl;
    }

    public void setUsbDongleWayCommunicator(ICommunicateControl communicateControl) {
        this.usbDongleWayCommunicator = communicateControl;
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void setOnDataByteFrameReceivedCallback(IOnDataByteFrameReceived callback) {
        this.onDataByteFrameReceivedCallback = callback;
    }

    public boolean isBlueToothCommunicateWayDisabled() {
        return SdkPreferenceUtil.getInstance().getString("noble", "")
                .equals("1");
    }

    public void disableBlueToothCommunicateWay() {
        // Logs the caller found by CalledByLogMsgHelper along with the change.
        Logger.info("disableBlueToothCommunicateWay:" + new CalledByLogMsgHelper().getUpperLevelCalledByLog());
        SdkPreferenceUtil.getInstance().setString("noble", "1");
    }

    public void allowBlueToothCommunicateWay() {
        // Writing the empty string restores the default value, so the disabled check fails and
        // Bluetooth becomes the active channel again.
        SdkPreferenceUtil.getInstance().setString("noble", "");
    }

    public boolean isUsbDongleCommunicateWayEnabled() {
        // Reads the separate "usbconneted" preference, which getCommunicator does not consult.
        return SdkPreferenceUtil.getInstance().getString("usbconneted", "0")
                .equals("1");
    }

    /**
     * 当前通信方式的通道
     */
    public ICommunicateControl getCommunicator() {
        if(isBlueToothCommunicateWayDisabled()) {
            return usbDongleWayCommunicator;
        } else {
            return bluetoothWayCommunicator;
        }
    }

    /***
     * 分发字节帧
     */
    public void onDataByteFrameReceived(byte[] frame) {
        if(onDataByteFrameReceivedCallback != null) {
            onDataByteFrameReceivedCallback.onDataByteFrameReceived(frame);
        }
    }

    public interface IOnDataByteFrameReceived {
        void onDataByteFrameReceived(byte[] frame);
    }
}
