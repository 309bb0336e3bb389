/*
 * Keeps two process-wide boolean flags in one eagerly created instance: whether factory testing
 * mode is on, and whether a wireless device was set up in factory mode.
 */
package com.renbenix.obtenix.factorymode;

import com.renbenix.obtenix.log.Logger;

public class FactoryTestStatusManager {
    /**
     * Created when the class loads, so getInstance needs no locking.
     */
    private static final FactoryTestStatusManager ourInstance = new FactoryTestStatusManager();

    private boolean inFactoryTestingMode = false;
    private boolean isFactorySetupWirelessDevice = false;

    public static FactoryTestStatusManager getInstance() {
        return ourInstance;
    }

    private FactoryTestStatusManager() {
    }

    public boolean isInFactoryTestingMode() {
        return inFactoryTestingMode;
    }

    public void setInFactoryTestingMode(boolean inFactoryTestingMode) {
        // Every change to the testing-mode flag is logged; the wireless-setup setter does not log.
        Logger.info("inFactoryTestingMode:" + inFactoryTestingMode);
        this.inFactoryTestingMode = inFactoryTestingMode;
    }

    public boolean isFactorySetupWirelessDevice() {
        return isFactorySetupWirelessDevice;
    }

    public void setFactorySetupWirelessDevice(boolean factorySetupWirelessDevice) {
        isFactorySetupWirelessDevice = factorySetupWirelessDevice;
    }
}
