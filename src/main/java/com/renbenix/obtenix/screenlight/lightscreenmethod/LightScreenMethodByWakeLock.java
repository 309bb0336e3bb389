/*
 * Controls the screen light by holding a device wake lock and releasing it later from a delayed
 * task. Every method writes the shared ScreenLightState: its status code and the
 * isInNormalAutoOffScreenCounting flag, which decides whether a later light request restarts the
 * countdown or leaves it alone. keepScreenOn and darkenScreenImmediately invalidate the pending
 * release task so that a countdown started earlier is not left pending.
 */
package com.renbenix.obtenix.screenlight.lightscreenmethod;

import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.platform.schedule.LastOverrideScheduleTask;
import com.renbenix.obtenix.screenlight.screenlightstate.ScreenLightState;
import com.renbenix.obtenix.wakelock.WakeLockMgr;

import static com.renbenix.obtenix.screenlight.ScreenLightConsts.SCREEN_LIGHT_STATUS_KEEP_ON;
import static com.renbenix.obtenix.screenlight.ScreenLightConsts.SCREEN_LIGHT_STATUS_OFF;
import static com.renbenix.obtenix.screenlight.ScreenLightConsts.SCREEN_LIGHT_STATUS_ON_FOR_AUTO_OFF;

public class LightScreenMethodByWakeLock implements ILightScreenMethod {

    ScreenLightState state;

    /**
     * Created once in the constructor and re-triggered for each new auto-off countdown.
     */
    private LastOverrideScheduleTask releaseWakeLockLastOverrideHandlerTask;

    public LightScreenMethodByWakeLock(ScreenLightState state) {
        this.state = state;

        // Runs when the auto-off delay expires. Clearing the counting flag here makes the next
        // lightScreenForAWhile(false) start a new countdown instead of being ignored.
        releaseWakeLockLastOverrideHandlerTask = new LastOverrideScheduleTask(new Runnable() {
            @Override
            public void run() {
                WakeLockMgr.getInst(ApplicationContext.getApplication()).releaseWakeLockForDevice();
                state.setScreenLightStatusAndLogWrapper(SCREEN_LIGHT_STATUS_OFF);
                state.isInNormalAutoOffScreenCounting = false;
            }
        });
    }

    @Override
    public void keepScreenOn() {
        Logger.debug("logic, keepScreenOn");
        releaseWakeLockLastOverrideHandlerTask.invalidateScheduleTask();
        WakeLockMgr.getInst(ApplicationContext.getApplication()).acquireLockKeepScreenOnForDevice();
        state.setScreenLightStatusAndLogWrapper(SCREEN_LIGHT_STATUS_KEEP_ON);
        state.isInNormalAutoOffScreenCounting = false;
        // Records which event caused the keep-on state.
        state.lastKeepOnEventType = state.eventTypeInCurrentRefresh;

    }

    @Override
    public void lightScreenForAWhile(boolean continueDisplayUntilNoNewEvent) {
        Logger.debug("logic, lightScreenForAWhile:" + continueDisplayUntilNoNewEvent);


        // Example: a countdown is running and the call passes false, so nothing changes and the
        // screen still turns off at the original deadline. Passing true re-acquires the lock and
        // schedules a release a full state.autoOffTimePeriod from now, which extends the lit time.
        if(state.isInNormalAutoOffScreenCounting && (! continueDisplayUntilNoNewEvent) ) {
            //NOP, while the auto-off countdown is running, an event that does not restart it does not reset the timer.
        } else {
            WakeLockMgr.getInst(ApplicationContext.getApplication()).acquireLockKeepScreenOnForDevice();
            scheduleReleaseWakeLockTask(state.autoOffTimePeriod);
            state.setScreenLightStatusAndLogWrapper(SCREEN_LIGHT_STATUS_ON_FOR_AUTO_OFF);
            state.isInNormalAutoOffScreenCounting = true;
        }
    }

    @Override
    public void darkenScreenImmediately() {
        Logger.debug("logic, darkenScreenImmediately");
        releaseWakeLockLastOverrideHandlerTask.invalidateScheduleTask();
        WakeLockMgr.getInst(ApplicationContext.getApplication()).releaseWakeLockForDevice();
        state.setScreenLightStatusAndLogWrapper(SCREEN_LIGHT_STATUS_OFF);
        state.isInNormalAutoOffScreenCounting = false;
    }

    @Override
    public void lightScreenForDuration(int timeOfLightInMilli) {
        // The timeOfLightInMilli argument is not used. The call always restarts a countdown of
        // state.autoOffTimePeriod.
        lightScreenForAWhile(true);
    }

    private void scheduleReleaseWakeLockTask(int delayMillionSecond) {
        // Logs the delay together with the value returned by triggering the release task.
        Logger.debug("last black:" + delayMillionSecond+","+
                releaseWakeLockLastOverrideHandlerTask.triggerScheduleTaskDelayed(delayMillionSecond));
    }
}
