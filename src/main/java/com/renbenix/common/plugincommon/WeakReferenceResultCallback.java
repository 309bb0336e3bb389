/*
 * Adapts ResultCallback to two Runnable callbacks that are held only weakly, so a pending result
 * does not keep their owners alive. If a callback has been garbage-collected, its result or error
 * is dropped silently. The value is written into the callback's public field just before run, so
 * the same callback object is reused for each delivery.
 */
package com.renbenix.common.plugincommon;

import java.lang.ref.WeakReference;

public class WeakReferenceResultCallback extends ResultCallback {
    private WeakReference<ProcessMessageCallback> processMessageCallback;
    private WeakReference<OnErrorCallback>onErrorCallback;

    public WeakReferenceResultCallback(ProcessMessageCallback processMessageCallback, OnErrorCallback onErrorCallback) {
        this.processMessageCallback = new WeakReference<>(processMessageCallback);
        this.onErrorCallback = new WeakReference<>(onErrorCallback);
    }

    @Override
    public void processMessage(String data) {
        ProcessMessageCallback callback = processMessageCallback.get();
        if (callback != null) {
            // The data must be set before run, because the Runnable reads it from this field and
            // not from an argument.
            callback.data = data;
            callback.run();
        }
    }

    @Override
    public void onError(int code) {
        OnErrorCallback callback = onErrorCallback.get();
        if (callback != null) {
            callback.code = code;
            callback.run();
        }
    }

    public static abstract class ProcessMessageCallback implements Runnable {
        public String data;
    }

    public static abstract class OnErrorCallback implements Runnable {
        public int code;
    }
}
