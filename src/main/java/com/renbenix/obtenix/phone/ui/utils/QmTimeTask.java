package com.renbenix.obtenix.phone.ui.utils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 周期任务：start 后每隔 period 毫秒执行一次 task，直到 stop
 * The task runs on the timer's own thread, so UI work must be posted to the main thread (the
 * callers send a handler message). A stopped task cannot be started again.
 */
public class QmTimeTask {
    private final long period;
    private final TimerTask task;
    private Timer timer;

    public QmTimeTask(long period, TimerTask task) {
        this.period = period;
        this.task = task;
    }

    public synchronized void start() {
        if (timer != null) {
            return;
        }
        timer = new Timer();
        // The first run comes one period after start, e.g. the first count-down tick after 1 s.
        timer.schedule(task, period, period);
    }

    public synchronized void stop() {
        task.cancel();
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }
}
