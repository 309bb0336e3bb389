/*
 * Keeps one shared instance that turns numeric screen events into acquiring or releasing the
 * phone's keep-screen-on wake lock through the app-wide lock manager. Refreshes are synchronized,
 * so events from different threads are applied one at a time in arrival order.
 */
package com.renbenix.obtenix.phone.screenlight;

import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.wakelock.WakeLockMgr;

public class ScreenLightManager {
    private static final ScreenLightManager ourInstance = new ScreenLightManager();

    private boolean isAlreadyInited = false;
    private boolean isInNormalAutoOffScreenCounting;
    private int lastKeepOnEventType;
    private int lastScreenLightStatus;
    private int eventTypeInCurrentRefresh;


    public static ScreenLightManager getInstance() {
        return ourInstance;
    }

    private ScreenLightManager() {
    }

    /**
     * Only sets a flag; any later call returns early and does nothing.
     */
    public void init() {
        if (isAlreadyInited) {
            return;
        }
        isAlreadyInited = true;
    }


    public synchronized void refreshScreenLightStatus(int eventType) {
        try {
            // event type 17 is not logged
            if(eventType != 17) {
                Logger.debug("event type:" + eventType);
            }
            // Records the latest event before it is dispatched, unknown types included.
            eventTypeInCurrentRefresh = eventType;
            // Types 3, 8 and 5 acquire the lock, and 14 and 6 release it. Any other value is
            // logged as unknown and changes nothing.
            if (eventType == 3
                    || eventType == 8) {
                WakeLockMgr.getInst(ApplicationContext.getApplication()).acquireLockKeepScreenOnForPhone();
            } else if (eventType == 14) {
                WakeLockMgr.getInst(ApplicationContext.getApplication()).releaseWakeLockForPhone();
            } else if (eventType == 5) {
                WakeLockMgr.getInst(ApplicationContext.getApplication()).acquireLockKeepScreenOnForPhone();
            } else if (eventType == 6) {
                WakeLockMgr.getInst(ApplicationContext.getApplication()).releaseWakeLockForPhone();
            } else {
                Logger.error("unknown:" + eventType);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.error("ex:" + ex.getMessage());
        }
    }

}
