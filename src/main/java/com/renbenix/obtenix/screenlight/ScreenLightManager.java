/*
 * Maps screen events to the phone wake lock: events 3, 5 and 8 acquire a keep-screen-on lock,
 * events 6 and 14 release it, and any other value is only logged. One eagerly built instance
 * serves all callers, and refresh is synchronized on it, so acquire and release calls run one at a
 * time.
 */
package com.renbenix.obtenix.screenlight;

import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.wakelock.WakeLockMgr;

public class ScreenLightManager {

    private boolean isInNormalAutoOffScreenCounting;
    private boolean isAlreadyInited = false;
    private static final ScreenLightManager instance = new ScreenLightManager();
    private int eventTypeInCurrentRefresh;
    private int lastKeepOnEventType;
    private int lastScreenLightStatus;


    private ScreenLightManager() {
    }

    public synchronized void refreshScreenLightStatus(int eventType) {
        try {
            Logger.debug("event type:" + eventType);
            // Recorded before the switch, so it holds the latest event even when the type is
            // unknown or the lock call throws.
            this.eventTypeInCurrentRefresh = eventType;
            switch (eventType) {
                // events that keep the screen on
                case 3:
                case 5:
                case 8: {
                    WakeLockMgr.getInst(ApplicationContext.getApplication()).acquireLockKeepScreenOnForPhone();
                    break;
                }

                // events that let the screen turn off again
                case 6:
                case 14: {
                    WakeLockMgr.getInst(ApplicationContext.getApplication()).releaseWakeLockForPhone();
                    break;
                }

                default: {
                    Logger.error("unknown:" + eventType);
                    break;
                }
            }
        } catch (Exception e) {
            // Exceptions from the wake lock manager are logged and swallowed, so a caller cannot
            // tell whether the lock changed.
            e.printStackTrace();
            Logger.error("ex:" + e.getMessage());
        }
    }

    public static ScreenLightManager getInstance() {
        return instance;
    }


    public void init() {
        // Only marks the manager as initialised; repeat calls return at once and nothing else is
        // set up.
        if (isAlreadyInited) {
            return;
        }
        isAlreadyInited = true;

    }

}
