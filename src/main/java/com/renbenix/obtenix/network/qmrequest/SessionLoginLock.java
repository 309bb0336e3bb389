/*
 * Process-wide TaskTimeLock built with a limit of 60000 ms, or one minute; its single instance is
 * created eagerly and reached through getInstance.
 */
package com.renbenix.obtenix.network.qmrequest;

import com.renbenix.obtenix.kmp.client.common.TaskTimeLock;

public class SessionLoginLock extends TaskTimeLock {
    private static final long SESSION_LOGIN_MAX_WAIT_TIME = 60000L;

    private static final SessionLoginLock ourInstance = new SessionLoginLock();

    public static SessionLoginLock getInstance() {
        return ourInstance;
    }
    private SessionLoginLock() {
        super(SESSION_LOGIN_MAX_WAIT_TIME);
    }
}
