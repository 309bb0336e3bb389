/*
 * Schedules one delayed call to XjbCallManager's byeAll on the shared default executor and lets
 * the caller cancel it before it fires. hangUpAfterMinute starts a 60-second countdown, and
 * interruptDelayHangUp cancels whatever task was scheduled last. Only the most recent
 * ScheduledFuture is kept, so a second hangUpAfterMinute replaces the reference and the earlier
 * task can no longer be cancelled through this object.
 */
package com.renbenix.obtenix.schedule;

import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.platform.schedule.ScheduleExecutorManager;
import com.renbenix.obtenix.rtc.call.XjbCallManager;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class HangUpSchedule {

    private ScheduledExecutorService mScheduledExecutorService;
    private HangUpRunnable mHangUpRunnable;

    /**
     * Null until the first hangUpDelay call; cancelling does not clear it, so later interrupts act
     * on an already-cancelled future.
     */
    private ScheduledFuture<?> mScheduleHangUp;


    public HangUpSchedule() {
        mScheduledExecutorService = ScheduleExecutorManager.getInstance().getDefaultExecutorService();
        mHangUpRunnable = new HangUpRunnable();
    }

    public void hangUpAfterMinute() {
        hangUpDelay(60 * 1000L);
    }

    public void interruptDelayHangUp() {
        if (mScheduleHangUp != null) {
            // Passing true interrupts byeAll if it is already running; cancelling a finished task
            // has no effect, but the log line still prints.
            mScheduleHangUp.cancel(true);
            Logger.info("cancel delay hang up");
        }
    }

    private void hangUpDelay(long delayTime) {
        mScheduleHangUp = mScheduledExecutorService.schedule(mHangUpRunnable, delayTime, TimeUnit.MILLISECONDS);
        Logger.info("hang up delay time: " + delayTime);
    }

    /**
     * Null-tolerant static helper, so callers need not check whether they ever created a schedule.
     */
    public static void cancelHangUpSchedule(HangUpSchedule mDelayHangUp) {
        if (mDelayHangUp != null) {
            mDelayHangUp.interruptDelayHangUp();
        }
    }


    private class HangUpRunnable implements Runnable {

        @Override
        public void run() {
            Logger.info("HangUpRunnable: hang up bye all");
            XjbCallManager.getInstance().byeAll();
        }
    }
}
