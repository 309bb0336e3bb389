/*
 * Contract for holding a busy or idle status as an int and registering a callback to run when it
 * is set.
 */
package com.renbenix.obtenix.busystatus;

import com.renbenix.obtenix.platform.callback.WeakReferenceCallbackRunnable;

public interface IBusyStatusManager {
    /**
     * Status codes are 0 for busy and 1 for idle; the int setter does not limit callers to these.
     */
    int SERVICE_STATUS_BUSY = 0;
    int SERVICE_STATUS_IDLE = 1;

    void setServiceStatus(final int status);

    int getServiceStatus();

    void setUiUpdateCallback(final WeakReferenceCallbackRunnable callback);
}
