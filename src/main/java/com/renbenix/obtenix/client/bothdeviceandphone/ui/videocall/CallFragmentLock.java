/*
 * Hands every caller one shared ReentrantLock from an eagerly created singleton; a thread already
 * holding it may lock again without blocking.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.ui.videocall;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class CallFragmentLock {
    private static final CallFragmentLock ourInstance = new CallFragmentLock();

    public static CallFragmentLock getInstance() {
        return ourInstance;
    }

    private ReentrantLock callLock = new ReentrantLock();

    private CallFragmentLock() {

    }

    public Lock getLock() {
        return callLock;
    }
}
