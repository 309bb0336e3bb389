/*
 * Contract for a busy/idle status holder with a UI callback, where busy is 0 and idle is 1.
 */
package com.renbenix.obtenix.phone.busystatus;

import com.renbenix.obtenix.platform.callback.WeakReferenceCallbackRunnable;

public interface IBusyStatusManager {
    int SERVICE_STATUS_BUSY = 0;
    int SERVICE_STATUS_IDLE = 1;

    void setUiUpdateCallback(WeakReferenceCallbackRunnable uiUpdateCallback);
    void setServiceStatus(int serviceStatus);
    int getServiceStatus();
}
