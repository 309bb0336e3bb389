/*
 * Decides how the device's battery is handled and applies a two-threshold rule for circular
 * charging. Charging is switched on at or below 70 percent and off at or above 99, and in between
 * the last decision is kept. That decision lives in the singleton, so every caller shares it. The
 * battery status is stored in and read from the host application's global map under a fixed key.
 */
package com.renbenix.obtenix.smartcharge;

import com.renbenix.obtenix.config.OemItem;
import com.renbenix.obtenix.context.AppInfoContext;
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager;

public class SmartChargeManager {
    private static final SmartChargeManager instance = new SmartChargeManager();
    private SmartChargeManager() {
    }

    public static SmartChargeManager getInstance() {
        return instance;
    }

    public static final int CIRCULAR_CHARGE_HIGH_THRESH = 99;
    public static final int CIRCULAR_CHARGE_LOW_THRESH = 70;
    /**
     * Starts true, so a first reading between 71 and 98 continues charging.
     */
    private boolean inCircularChargeState = true;

    /**
     * The OEM flag forcesmartcharge wins and gives false. Without smartwithbattery the result is
     * true. With it, only models whose upper-cased names start with Q3-, Q3_ or QRA give true.
     */
    public boolean isXjbNoBatteryDevice() {
        String model = AppInfoContext.getInstance().getDeviceModel().getValue();
        model = model.toUpperCase();

        if(OemItem.isOem("forcesmartcharge")) {
            return false;
        } else {
            if(!OemItem.isOem("smartwithbattery")) {
                return true;
            } else if (model.startsWith("Q3-".toUpperCase())
                    || model.startsWith("Q3_".toUpperCase())
                    || model.startsWith("QRA".toUpperCase())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Example: 70 gives true and turns the state on, then 85 gives true, then 99 gives false and
     * turns the state off, and 85 after that gives false until a reading drops to 70 or below.
     */
    public boolean isChargeContinueForCircularCharge(int percentage) {
        if(percentage <= CIRCULAR_CHARGE_LOW_THRESH) {
            setCircularChargeStateStarted();
            return true;
        } else if (percentage < CIRCULAR_CHARGE_HIGH_THRESH) {     //low<percentage<high
            return isInCircularChargeState();
        } else{
            setCircularChargeStateFinished();
            return false;
        }
    }

    /**
     * Stores the current battery charge and level status in the host's global map.
     */
    public void setBatteryChargeAndLevelStatus(int status) {
        SdkInterfaceManager.getHostApplicationItf().getGlobalMap().put("BatteryReceiver:batterystatus", status);
    }
    /**
     * Returns Object, so callers cast; it is null until the status has been set.
     */
    public Object getBatteryChargeAndLevelStatus() {
        return SdkInterfaceManager.getHostApplicationItf().getGlobalMap().get("BatteryReceiver:batterystatus");
    }

    private boolean isInCircularChargeState() {
        return inCircularChargeState;
    }

    private void setCircularChargeStateStarted() {
        inCircularChargeState = true;
    }

    private void setCircularChargeStateFinished() {
        inCircularChargeState = false;
    }
}
