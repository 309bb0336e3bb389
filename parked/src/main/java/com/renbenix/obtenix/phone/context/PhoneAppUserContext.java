/*
 * Eagerly created singleton that holds one busy status manager, a ServiceStaffBusyStatus built
 * together with the instance. There is no setter, so every caller of getBusyStatusManager shares
 * that same object.
 */
package com.renbenix.obtenix.phone.context;

import com.renbenix.obtenix.phone.busystatus.IBusyStatusManager;
import com.renbenix.obtenix.phone.busystatus.ServiceStaffBusyStatus;

public class PhoneAppUserContext {
    private IBusyStatusManager busyStatusManager = new ServiceStaffBusyStatus();

    private static final PhoneAppUserContext ourInstance = new PhoneAppUserContext();

    public static PhoneAppUserContext getInstance() {
        return ourInstance;
    }

    private PhoneAppUserContext() {
    }

    public IBusyStatusManager getBusyStatusManager() {
        return busyStatusManager;
    }

}
