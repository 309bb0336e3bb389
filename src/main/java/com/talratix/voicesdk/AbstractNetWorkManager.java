/*
 * Base for network clients: subclasses implement get and post and report each outcome through the
 * protected onNetworkDisconnected, onError and onSuccess. Those methods forward the outcome to a
 * single optional DelegateHandler.
 */
package com.talratix.voicesdk;

import android.util.Log;

import java.util.Map;

public abstract class AbstractNetWorkManager {

    private static final String TAG = "anw";

    public interface DelegateHandler {
        void onNetworkDisconnected();

        void onError();

        void onSuccess(Object data);
    }

    /**
     * Only one handler is held at a time; setHandler replaces it and clear drops it, after which
     * outcomes reach no one.
     */
    private DelegateHandler handler;

    protected void onNetworkDisconnected() {
        Log.i(TAG, "onNetworkDisconnected()");
        if (handler != null) {
            handler.onNetworkDisconnected();
        }
    }

    protected void onError() {
        Log.i(TAG, "onNetworkDisconnected()");
        if (handler != null) {
            handler.onError();
        }
    }

    protected void onSuccess(Object data) {
        if (handler != null) {
            handler.onSuccess(data);
        }
    }

    public void setHandler(DelegateHandler handler) {
        this.handler = handler;
    }

    public void clear() {
        handler = null;
    }

    public abstract void get(String url, Map<String, String> params, String tag);

    public abstract void post(String url, Map<String, String> params, String tag);

}
