/*
 * Delivers an asynchronous result on the main thread. A message whose what is 1 carries a String
 * payload to processMessage, and any other what value goes to onError as the error code.
 */
package com.renbenix.common.plugincommon;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public abstract class ResultCallback extends Handler {
    /**
     * Only stored and exposed here; nothing in this class reads it.
     */
    private boolean isFaultTolerant = false;

    public ResultCallback() {
        // Binding to the main looper runs both callbacks on the UI thread, whichever thread
        // creates or posts to this handler.
        super(Looper.getMainLooper());
    }

    private Object saveobj;

    public Object getSaveobj() {
        return saveobj;
    }

    public void setSaveobj(Object obj) {
        this.saveobj = obj;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            // The cast requires msg.obj to be a String or null; any other type throws
            // ClassCastException.
            processMessage((String) msg.obj);
        } else {
            onError(msg.what);
        }
    }

    public abstract void processMessage(String data);

    public abstract void onError(int code);
    public boolean isFaultTolerant() {
        return this.isFaultTolerant;
    }
    public void setIsFaultTolerant(boolean fault) {
        this.isFaultTolerant = fault;
    }
}
