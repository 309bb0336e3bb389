/*
 * Singleton countdown for call time-outs. startCountTimer cancels any running timer, resets the
 * count to 60 and schedules the task at once and then every second on a new Timer thread. The
 * default task lowers the count by one and sends message 4 to the given handler, and
 * getTimeOutCount reads the count; after the first three ticks it is 57. The task keeps running
 * below zero until cancelCountTimer is called.
 */
package com.renbenix.obtenix.ui.videocall;

import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

public class CallTimeOutTimerManager {

    private static final CallTimeOutTimerManager ourInstance = new CallTimeOutTimerManager();

    public static CallTimeOutTimerManager getInstance() {
        return ourInstance;
    }

    private CallTimeOutTimerManager() {
    }

    private Timer timer = null;

    private int timeOutCount = 60;

    public void startCountTimerWithDefaultTask(Handler myHandler) {
        startCountTimer(new TimerTask() {
            @Override
            public void run() {
                timeOutCount--;
                Message message = new Message();
                {
                    //让主线程告知页面更新
                    message.what = 4;
                }
                myHandler.sendMessage(message);
            }
        });
    }

    public void startCountTimer(TimerTask task) {

        cancelCountTimer();

        this.timeOutCount = 60;

        // A cancelled Timer cannot take new tasks, so each start builds a fresh one.
        timer = new Timer();

        timer.schedule(task ,0 ,1000);

    }

    public void cancelCountTimer() {

        if (timer != null) {
            timer.cancel();
            // Clearing the field makes a second cancel a no-op.
            timer = null;
        }
    }

    public int getTimeOutCount() {
        return this.timeOutCount;
    }
}
