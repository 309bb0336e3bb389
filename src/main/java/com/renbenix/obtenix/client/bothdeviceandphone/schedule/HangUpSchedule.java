/*
 * Schedules a delayed "bye all" on the shared default executor and lets callers cancel it.
 * hangUpAfterMinute schedules the task 60 seconds ahead and keeps the returned future.
 * interruptDelayHangUp cancels that future. When the task runs, XjbCallManager ends all calls.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.schedule;

import com.renbenix.obtenix.client.bothdeviceandphone.rtc.call.XjbCallManager;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.platform.schedule.ScheduleExecutorManager;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class HangUpSchedule {
    private ScheduledExecutorService mScheduledExecutorService;
    /**
     * Holds only the future from the latest schedule call, so cancelling reaches that one.
     */
    private ScheduledFuture<?> mScheduleHangUp;
    private HangUpRunnable mHangUpRunnable;

    public HangUpSchedule() {
        mScheduledExecutorService = ScheduleExecutorManager.getInstance().getDefaultExecutorService();
        mHangUpRunnable = new HangUpRunnable();
    }

    public void hangUpAfterMinute() {
        // 60000 ms is one minute.
        hangUpDelay(60000L);
    }

    public void interruptDelayHangUp() {
        if (mScheduleHangUp != null) {
            // Passing true also interrupts the task if it is already running; cancelling an
            // already finished future has no effect.
            mScheduleHangUp.cancel(true);
            Logger.info("cancel delay hang up");
        }
    }

    private void hangUpDelay(long delayTime) {
        mScheduleHangUp = mScheduledExecutorService.schedule(mHangUpRunnable, delayTime, TimeUnit.MILLISECONDS);
        Logger.info("hang up delay time: " + delayTime);
    }

    /**
     * Static helper that does nothing for a null schedule, so callers need no null check.
     */
    public static void cancelHangUpSchedule(HangUpSchedule schedule) {
        if (schedule != null) {
            schedule.interruptDelayHangUp();
        }
    }

    private class HangUpRunnable implements Runnable {
        @Override
        public void run() {
            Logger.info("HangUpRunnable: hang up bye all");
            // Ends every call through XjbCallManager once the delay has passed without a cancel.
            XjbCallManager.getInstance().byeAll();
        }
    }
}
