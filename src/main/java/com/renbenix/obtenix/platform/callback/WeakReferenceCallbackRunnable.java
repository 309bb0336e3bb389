package com.renbenix.obtenix.platform.callback;

import java.lang.ref.WeakReference;

/**
 * Runs a callback held by a weak reference, so holding this does not keep the callback (often a
 * screen) alive; once the callback is collected, run does nothing.
 */
public class WeakReferenceCallbackRunnable implements Runnable {
    private final WeakReference<Runnable> callbackRef;

    public WeakReferenceCallbackRunnable(Runnable callback) {
        this.callbackRef = new WeakReference<>(callback);
    }

    @Override
    public void run() {
        Runnable callback = callbackRef.get();
        if (callback != null) {
            callback.run();
        }
    }
}
