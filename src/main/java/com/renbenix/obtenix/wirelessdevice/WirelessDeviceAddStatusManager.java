/*
 * Singleton holding one in-memory flag for whether wireless-device add mode is active. It is not
 * persisted, so it starts as false in every new process.
 */
package com.renbenix.obtenix.wirelessdevice;

public class WirelessDeviceAddStatusManager {
    private static final WirelessDeviceAddStatusManager ourInstance = new WirelessDeviceAddStatusManager();

    public static WirelessDeviceAddStatusManager getInstance() {
        return ourInstance;
    }

    private boolean inWirelessDeviceAddMode = false;
    private WirelessDeviceAddStatusManager() {
    }

    public boolean isInWirelessDeviceAddMode() {
        return inWirelessDeviceAddMode;
    }

    public void setInWirelessDeviceAddMode(boolean inWirelessDeviceAddMode) {
        this.inWirelessDeviceAddMode = inWirelessDeviceAddMode;
    }
}
