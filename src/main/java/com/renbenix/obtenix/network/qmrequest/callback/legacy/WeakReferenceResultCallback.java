/*
 * Adapts ResultCallback to two Runnable objects that are held only weakly. processMessage stores
 * the data string on the first one and runs it; onError stores the code on the second one and runs
 * it. Once the garbage collector clears either Runnable, its event is dropped silently, so callers
 * must keep their own strong references for as long as results matter.
 */
package com.renbenix.obtenix.network.qmrequest.callback.legacy;

import java.lang.ref.WeakReference;

public class WeakReferenceResultCallback extends ResultCallback {

    public WeakReferenceResultCallback(ProcessMessageCallback processMessageCallback, OnErrorCallback onErrorCallback) {
        this.processMessageCallback = new WeakReference<>(processMessageCallback);
        this.onErrorCallback = new WeakReference<>(onErrorCallback);
    }


    public static abstract class ProcessMessageCallback implements Runnable {
        public String data;
    }

    public static abstract class OnErrorCallback implements Runnable {
        public int code;
    }

    private WeakReference<ProcessMessageCallback> processMessageCallback;
    private WeakReference<OnErrorCallback> onErrorCallback;


    @Override
    public void processMessage(String data) {
        ProcessMessageCallback callback = processMessageCallback.get();
        if (callback != null) {
            callback.data = data;

            callback.run();
        }
    }


    @Override
    public void onError(int errorCode) {
        OnErrorCallback callback = onErrorCallback.get();
        if (callback != null) {
            callback.code = errorCode;
            callback.run();
        }
    }


}
