/*
 * Holds the single call-check condition used across the app, which defaults to
 * DefaultDeviceCallCheckCondition. setCallCheckCondition swaps in another implementation for every
 * later call to getCallCheckCondition.
 */
package com.renbenix.obtenix.rtc.videocall;

public class DeviceCheckConditionManager {
    private static final DeviceCheckConditionManager ourInstance = new DeviceCheckConditionManager();

    public static DeviceCheckConditionManager getInstance() {
        return ourInstance;
    }

    private ICallCheckCondition callCheckCondition = new DefaultDeviceCallCheckCondition();

    private DeviceCheckConditionManager() {
    }

    public ICallCheckCondition getCallCheckCondition() {
        return callCheckCondition;
    }

    /**
     * The value is stored as given, so a null makes getCallCheckCondition return null.
     */
    public void setCallCheckCondition(ICallCheckCondition callCheckCondition) {
        this.callCheckCondition = callCheckCondition;
    }
}
