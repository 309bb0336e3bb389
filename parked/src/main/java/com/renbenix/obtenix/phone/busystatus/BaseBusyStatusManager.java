/*
 * Holds one integer service status and runs the registered UI callback after every set. The value
 * is stored first, so the callback can read the new value back through getServiceStatus.
 */
package com.renbenix.obtenix.phone.busystatus;

import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.platform.callback.WeakReferenceCallbackRunnable;

public class BaseBusyStatusManager implements IBusyStatusManager {
    private WeakReferenceCallbackRunnable uiUpdateCallback;
    /**
     * Starts at 0, the value of SERVICE_STATUS_BUSY, until setServiceStatus is first called.
     */
    private int serviceStatus;

    @Override
    public void setUiUpdateCallback(WeakReferenceCallbackRunnable uiUpdateCallback) {
        this.uiUpdateCallback = uiUpdateCallback;
    }

    @Override
    public void setServiceStatus(int serviceStatus) {
        this.serviceStatus = serviceStatus;
        if(uiUpdateCallback != null)
            uiUpdateCallback.run();
        else
            Logger.debug("no uiUpdateCallback set");
    }

    @Override
    public int getServiceStatus() {
        return serviceStatus;
    }
}
