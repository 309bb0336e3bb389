/*
 * Process-wide singleton that hands out one shared ReentrantLock, so every getLock caller gets the
 * same lock; the holding thread may take it again and must unlock once for each lock.
 */
package com.renbenix.obtenix.ui.videocall;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class CallFragmentLock {
    private static final CallFragmentLock ourInstance = new CallFragmentLock();

    public static CallFragmentLock getInstance() {
        return ourInstance;
    }

    private CallFragmentLock() {
    }

    private ReentrantLock callLock = new ReentrantLock();

    public Lock getLock() {
        return this.callLock;
    }
}
