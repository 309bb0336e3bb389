/*
 * Runs a task repeatedly on an Android Handler, waiting timeDelay milliseconds before the first
 * run and between runs. By default the handler uses the caller's looper; otherwise it uses a
 * HandlerThread that is either supplied or created here. start posts a wrapper that re-posts
 * itself and then runs the task. stop removes every pending post of this handler, which ends the
 * cycle. The delay and the clean-first flag are read on each run, so changing either one affects
 * the next posting rather than the one already queued.
 */
package com.obtenix.qmsdk.schedule;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import com.renbenix.obtenix.kmp.client.common.log.ILogger;
import com.obtenix.qmsdk.SdkContext;

public class FixedDelayScheduleHandler {
    /**
     * The default gap of 30 000 ms, used by the one-argument constructor.
     */
    private static final long DEFAULT_TIME_DELAY = 30 * 1000L;
    private static final boolean DEFAULT_RUN_IN_NEW_THREAD = false;
    ILogger logger = SdkContext.getLogger();
    Handler scheduleHandler;
    private Runnable task;
    private long timeDelay;
    private boolean isStarted = false;
    private boolean isRunInNewThread;
    /**
     * 在添加本次定时任务前，是否清除已有的定时任务
     */
    private boolean isCleanFirstBeforeAppendNewSchedule = false;

    private FixedDelayScheduleHandler(Runnable task, long timeDelay, boolean isRunInNewThread, HandlerThread scheduleThread) {
        this.task = task;
        this.timeDelay = timeDelay;
        this.isRunInNewThread = isRunInNewThread;

        // A thread is created and started here only when none is supplied; a supplied
        // HandlerThread must already be started by the caller for its looper to be used.
        if (isRunInNewThread) {
            if (null == scheduleThread) {
                scheduleThread = new HandlerThread("schedulehandler:" + SystemClock.currentThreadTimeMillis());
                scheduleThread.start();
            }
            scheduleHandler = new Handler(scheduleThread.getLooper());
        } else {
            // The no-argument Handler binds to the constructing thread's Looper, so this path must
            // run on a thread that has one, such as the main thread.
            scheduleHandler = new Handler();
        }

        logger.info("FixedDelayScheduleHandler handler thread:" + scheduleHandler.getLooper().getThread().toString());
        logger.trace("FixedDelayScheduleHandler");
    }

    public FixedDelayScheduleHandler(Runnable task) {
        this(task, DEFAULT_TIME_DELAY, DEFAULT_RUN_IN_NEW_THREAD);
    }

    public FixedDelayScheduleHandler(Runnable task, long timeDelay) {
        this(task, timeDelay, DEFAULT_RUN_IN_NEW_THREAD);
    }

    public FixedDelayScheduleHandler(Runnable task, long timeDelay, boolean isRunInNewThread) {
        this(task, timeDelay, isRunInNewThread, null);
    }

    public FixedDelayScheduleHandler(Runnable task, long timeDelay, HandlerThread scheduleThread) {
        this(task, timeDelay, true, scheduleThread);
    }

    /**
     * Each call posts an independent wrapper, so calling start twice without stop yields two
     * interleaved cycles unless the clean-first flag is set.
     */
    public void start() {
        scheduleHandler.postDelayed(wrapRunnableTask(), timeDelay);
        isStarted = true;
    }

    public void stop() {
        // A null token clears all pending posts of this handler, so the cycle stops before its
        // next run; a task that is already executing still finishes.
        scheduleHandler.removeCallbacksAndMessages(null);
        isStarted = false;
    }

    public void setTimeDelay(long timeDelay) {
        this.timeDelay = timeDelay;
    }

    public void setCleanFirstBeforeAppendNewSchedule(boolean cleanFirstBeforeAppendNewSchedule) {
        isCleanFirstBeforeAppendNewSchedule = cleanFirstBeforeAppendNewSchedule;
    }

    private Runnable wrapRunnableTask() {
        return new Runnable() {
            @Override
            public void run() {
                // Clearing first collapses duplicate cycles, such as those left by two start
                // calls, into the single one re-posted below.
                if (isCleanFirstBeforeAppendNewSchedule) {
                    scheduleHandler.removeCallbacksAndMessages(null);
                }

                // Re-posting before task.run schedules the next run timeDelay after this run
                // starts, not after it ends. For example, with the 30 000 ms default, runs fall at
                // 30 s, 60 s, 90 s after start.
                scheduleHandler.postDelayed(this, timeDelay);
                task.run();
            }
        };
    }
}
