/*
 * Stores one int service status and runs an optional callback each time the status is set.
 * Subclasses inherit this behaviour unchanged.
 */
package com.renbenix.obtenix.busystatus;

import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.platform.callback.WeakReferenceCallbackRunnable;

/**
 *
 * Description: BaseBusyStatusManager 服务人员 或者 组织创建类 或者其他Service继承这个类，负责设置忙碌和空闲状态
 */
public class BaseBusyStatusManager implements IBusyStatusManager {
    /**
     * Starts at 0, which equals SERVICE_STATUS_BUSY, until setServiceStatus is first called.
     */
    private int serviceStatus;

    private WeakReferenceCallbackRunnable uiUpdateCallback;

    @Override
    public void setServiceStatus(final int status) {
        // Stored before the callback runs, so the callback sees the new value through
        // getServiceStatus; any int is accepted without a check.
        this.serviceStatus = status;
        // Runs on every call, even when the status is unchanged; with no callback set, the call is
        // only logged.
        if(uiUpdateCallback != null){
            uiUpdateCallback.run();
        } else {
            Logger.debug("no uiUpdateCallback set");
        }
    }

    @Override
    public int getServiceStatus() {
        return serviceStatus;
    }

    @Override
    public void setUiUpdateCallback(final WeakReferenceCallbackRunnable callback) {
        // Replaces any earlier callback, and null turns notification off.
        uiUpdateCallback = callback;
    }
}
