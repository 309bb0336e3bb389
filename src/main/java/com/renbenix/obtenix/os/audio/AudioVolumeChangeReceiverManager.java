/*
 * Publishes SYSTEM_VOLUME_CHANGED to observers whenever the system volume-change broadcast
 * arrives, through one receiver registered on the application context. Registration is
 * reference-counted. The first registerReceiver registers the receiver and later calls only raise
 * the count. unregisterReceiver lowers the count and removes the receiver only when the last
 * holder releases it. Both methods are synchronized on the singleton, so the flag and the count
 * change together.
 */
package com.renbenix.obtenix.os.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.platform.event.BaseEventObserverWithTrigger;

public class AudioVolumeChangeReceiverManager
        extends BaseEventObserverWithTrigger<AudioVolumeEventType> {
    private static final AudioVolumeChangeReceiverManager ourInstance = new AudioVolumeChangeReceiverManager();

    private final BroadcastReceiver voiceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // A null action makes equals throw; the catch absorbs the exception, so nothing is
                // triggered.
                if (intent.getAction().equals("android.media.VOLUME_CHANGED_ACTION")) {
                    Logger.info("system volume changed");
                    trigger(AudioVolumeEventType.SYSTEM_VOLUME_CHANGED);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public static AudioVolumeChangeReceiverManager getInstance() {
        return ourInstance;
    }

    private AudioVolumeChangeReceiverManager() {
    }

    private boolean registered = false;
    private int registerRefCount = 0;

    /**
     * Example: three calls leave the count at 3, but the system registration happens only on the
     * first call.
     */
    public synchronized void registerReceiver() {
        if (registered) {
            registerRefCount++;
            Logger.info("registerReceiver already registered, refCount=" + registerRefCount);
            return;
        }
        Logger.info("registerReceiver start");
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.media.VOLUME_CHANGED_ACTION");
        try {
            getContext().registerReceiver(voiceReceiver, filter);
            registered = true;
            registerRefCount = 1;
            Logger.info("registerReceiver success, refCount=" + registerRefCount);
        } catch (RuntimeException e) {
            registered = false;
            registerRefCount = 0;
            Logger.warn("registerReceiver failed, reset state, error=" + e.getMessage());
            throw e;
        }
    }

    public synchronized void unregisterReceiver() {
        // Starting from a count of 3, two calls bring it to 1 without touching the system, and the
        // third call unregisters.
        if (registerRefCount > 1) {
            registerRefCount--;
            Logger.info("unregisterReceiver decrease refCount=" + registerRefCount);
            return;
        }
        if (registered && registerRefCount > 0) {
            registerRefCount = 0;
            try {
                getContext().unregisterReceiver(voiceReceiver);
                Logger.info("unregisterReceiver success, refCount=" + registerRefCount);
            } catch (RuntimeException e) {
                Logger.warn("unregisterReceiver failed, reset state, error=" + e.getMessage());
            } finally {
                registered = false;
                registerRefCount = 0;
            }
        } else {
            // Reached by an unregister that has no matching register; it only resets the state.
            registered = false;
            registerRefCount = 0;
            Logger.warn("unregisterReceiver skipped, not registered");
        }
    }

    private Context getContext() {
        return ApplicationContext.getContext();
    }
}
