/*
 * Callback that is told whether a session login succeeded or failed.
 */
package com.renbenix.obtenix.network.qmrequest;

public interface ISessionLoginObserver {
    enum SessionLoginEventType {
        LOGIN_SUCCESS, LOGIN_FAIL
    }

    void trigger(SessionLoginEventType type);
}
