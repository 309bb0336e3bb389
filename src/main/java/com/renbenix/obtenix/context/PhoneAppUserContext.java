/*
 * Eagerly created singleton that owns one busy-status manager, a ServiceStaffBusyStatus built in
 * the private constructor, so every caller of getInstance shares that same manager.
 */
package com.renbenix.obtenix.context;

import com.renbenix.obtenix.busystatus.IBusyStatusManager;
import com.renbenix.obtenix.busystatus.ServiceStaffBusyStatus;

public class PhoneAppUserContext {
    private static final PhoneAppUserContext ourInstance = new PhoneAppUserContext();

    private IBusyStatusManager busyStatusManager;

    public static PhoneAppUserContext getInstance() {
        return ourInstance;
    }

    private PhoneAppUserContext() {
        busyStatusManager = new ServiceStaffBusyStatus();
    }


    public IBusyStatusManager getBusyStatusManager() {
        return busyStatusManager;
    }


}
