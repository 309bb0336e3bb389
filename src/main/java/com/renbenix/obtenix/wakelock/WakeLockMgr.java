/*
 * Holds Android wake locks that keep the screen on or keep the CPU running, through one instance
 * created on the first getInst call. Screen locks are full wake locks that also wake the screen.
 * They are kept in fields so a later call can keep them or replace them. The CPU lock is a partial
 * wake lock, taken once and then held, and no method here releases it. Public methods are
 * synchronized on the instance, so acquire and release calls from different threads run one at a
 * time.
 */
package com.renbenix.obtenix.wakelock;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;

import com.renbenix.obtenix.log.Logger;

public class WakeLockMgr {
    private static WakeLockMgr inst;
    private WakeLock keepScreenOnFullWakelock;
    private WakeLock tempFullWakelock;
    private WakeLock mWakelock;
    private WakeLock keepCpuRunPartialWakelock;
    private String fullWakeLockTag = "qm:fullLock";
    private String partialWakeLockTag = "qm:partial";

    private Context context;

    PowerManager powerManager;

    KeyguardManager.KeyguardLock mkeyguardLock;
    public WakeLockMgr(Context context){
        this.context = context;
        powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
    }
    /**
     * Only the first call's context is used. Later calls return the existing instance whatever
     * context they pass.
     */
    public static synchronized WakeLockMgr getInst(Context context){
        if(inst == null){
            inst = new WakeLockMgr(context);
        }
        return inst;
    }

    public synchronized void acquireLockKeepScreenOnForDevice() {
        acquireLockKeepScreenOn(true);
    }

    public synchronized void acquireLockKeepScreenOnForPhone() {
        acquireLockKeepScreenOn(false);
    }

    private synchronized void acquireLockKeepScreenOn(boolean forDevice) {
        Logger.debug("device wakelock process");
        // A held lock is kept while the screen is interactive. If the screen went off anyway, all
        // screen locks are released and a fresh one is acquired, so ACQUIRE_CAUSES_WAKEUP turns
        // the screen back on.
        if (keepScreenOnFullWakelock != null) {
            boolean isOn = isSystemScreenOn(powerManager);
            if(isOn){
                Logger.debug("wakelock already keepon");
                return;
            }
            commonReleaseWakeLockProcedure();
            Logger.info("release to re-acquire forcefully");
        }
        // Only in device mode on API 27 and below, the keyguard is disabled so the woken screen is
        // not left behind the lock screen.
        if (forDevice && Build.VERSION.SDK_INT <= 27) {
            KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            keyguardManager.newKeyguardLock("unLock").disableKeyguard();
        }
        // Fetches the power service again if the constructor got null.
        PowerManager pm = powerManager != null ? powerManager : (powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE));
        // keep the screen fully on and turn it on when acquired
        int wakelockLevel = PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP;
        PowerManager.WakeLock mFullWakelock = pm.newWakeLock(wakelockLevel, fullWakeLockTag);

        mFullWakelock.acquire();
        keepScreenOnFullWakelock = mFullWakelock;
        Logger.info("acquired");
    }

    public synchronized void acquireLockCpuKeepRunning() {
        Logger.debug("acquireLockCpuKeepRunning");
        // Once the partial lock is set, repeated calls do nothing.
        if (keepCpuRunPartialWakelock != null) {
            Logger.debug("cpu partial running alread locked");
            return;
        }
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock mPartialWakeLock= powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, partialWakeLockTag);
        mPartialWakeLock.acquire();
        keepCpuRunPartialWakelock = mPartialWakeLock;
    }

    public synchronized void releaseWakeLockForPhone() {
        commonReleaseWakeLockProcedure();
        if (mkeyguardLock != null) {
            mkeyguardLock = null;
        }
    }

    public synchronized void releaseWakeLockForDevice() {
        Logger.info("release");
        commonReleaseWakeLockProcedure();
    }

    /**
     * Each lock is released in its own try, so one failure does not skip the others. A field is
     * cleared only if its release did not throw.
     */
    private void commonReleaseWakeLockProcedure() {
        Logger.info("commonReleaseWakeLockProcedure");
        try {
            releaseWakeLockWrapper(keepScreenOnFullWakelock);
            keepScreenOnFullWakelock = null;
        } catch (Exception e) {
            Logger.error("release ex:" + e.getMessage());
            e.printStackTrace();
        }

        try {
            releaseWakeLockWrapper(mWakelock);
            mWakelock = null;
        } catch (Exception e) {
            Logger.error("release ex:" + e.getMessage());
            e.printStackTrace();
        }

        try {
            releaseWakeLockWrapper(tempFullWakelock);
            tempFullWakelock = null;
        } catch (Exception e) {
            Logger.error("release ex:" + e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * Releases the old lock, logging any failure, and returns the new one for the caller to store.
     */
    private WakeLock replaceLock(WakeLock oldWakeLock, WakeLock newWakeLock) {
        try {
            releaseWakeLockWrapper(oldWakeLock);
        } catch (Exception e) {
            Logger.error("release ex:" + e.getMessage());
            e.printStackTrace();
        }
        return newWakeLock;
    }

    private synchronized void releaseWakeLockWrapper(WakeLock lock) {
        // The isHeld check avoids releasing an unheld lock, which Android rejects with a
        // RuntimeException.
        if (lock != null && lock.isHeld()) {
            lock.release();
        }
    }

    private boolean isSystemScreenOn(PowerManager powerManager) {
        // A null power manager counts as screen off, which sends the acquire path into release and
        // re-acquire.
        if(powerManager == null){
            return false;
        }
        boolean isOn = powerManager.isInteractive();
        return isOn;
    }
}
