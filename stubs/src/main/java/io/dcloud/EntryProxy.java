package io.dcloud;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import io.dcloud.common.DHInterface.ICore;
import io.dcloud.common.DHInterface.ISysEventListener;
import io.dcloud.feature.internal.sdk.SDK;

/**
 * Stand-in for the DCloud 5+ SDK's host entry (not served by Maven Central). onCreate reports the
 * core ready and then initialized to the status listener, which creates its webview; onStop asks
 * it to stop. Activity events are forwarded to the listener if it handles them (ISysEventListener);
 * otherwise nothing handles them.
 */
public class EntryProxy implements ICore {
    private final Activity activity;
    private final ICore.ICoreStatusListener listener;
    private SDK.IntegratedMode mode;
    private boolean created;
    private int orientation;
    private boolean resumed;

    private EntryProxy(Activity activity, ICore.ICoreStatusListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public static EntryProxy init(Activity activity, ICore.ICoreStatusListener listener) {
        return new EntryProxy(activity, listener);
    }

    public void onCreate(Activity activity, Bundle savedInstanceState, SDK.IntegratedMode mode, Object splashView) {
        if (created) {
            return;
        }
        created = true;
        this.mode = mode;
        listener.onCoreReady(this);
        listener.onCoreInitEnd(this);
    }

    public SDK.IntegratedMode getMode() {
        return mode;
    }

    public boolean onActivityExecute(Activity activity, ISysEventListener.SysEventType type, Object args) {
        if (listener instanceof ISysEventListener) {
            return ((ISysEventListener) listener).onExecute(type, args);
        }
        return false;
    }

    public void onPause(Activity activity) {
        resumed = false;
    }

    public void onResume(Activity activity) {
        resumed = true;
    }

    public boolean isResumed() {
        return resumed;
    }

    public void onNewIntent(Activity activity, Intent intent) {
        activity.setIntent(intent);
    }

    public void onStop(Activity activity) {
        if (created) {
            created = !listener.onCoreStop();
        }
    }

    public void onConfigurationChanged(Activity activity, int orientation) {
        this.orientation = orientation;
    }

    public int getOrientation() {
        return orientation;
    }
}
