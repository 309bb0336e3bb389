/*
 * Runs a one-thread fixed-rate check that asks the restart manager to restart when resetWatchDog
 * is no longer called. resetWatchDog starts the task the first time it is called and sets a shared
 * counter back to zero. Each tick adds one to the counter. At the threshold a tick records a
 * diagnostic and logs a warning; above the threshold it asks for a restart. The tick and the reset
 * both lock on the instance, so an increment and a reset never interleave.
 */
package com.renbenix.obtenix.keepalive;

import com.renbenix.obtenix.application.RestartManagerFactory;
import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.platform.schedule.ScheduleExecutorManager;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 *
 * WatchDog
 */
public class AppWatchDog {
    private static final AppWatchDog ourInstance = new AppWatchDog();
    /**
     * Ticks counted since the last reset. It is only read or written while holding the instance
     * lock.
     */
    private int watchdog_counter = 0;
    private ScheduledExecutorService watchDogScheduleExecutorService;
    private ScheduledFuture<?> scheduledFuture;
    /**
     * With 15000 ms ticks and a threshold of 4, a missed reset warns at 60 s and asks for a
     * restart at 75 s. Every later tick asks again until a reset.
     */
    private long scheduleTaskInterval = 15000L;
    private long watchDogCountThresh=4;
    private AppWatchDog() {
    }

    public static AppWatchDog getInstance() {
        return ourInstance;
    }
    private void startWatchDogScheduleTask() {
        // Cancels any earlier schedule so that only one task is counting ticks.
        if(null != scheduledFuture){
            //不允许重复运行
            ((ScheduledFuture) scheduledFuture).cancel(true);
        }
        //ScheduledExecutorService用处：定时任务定制
        if(watchDogScheduleExecutorService==null){
            // The executor is created once with one thread and then reused when the schedule is
            // restarted.
            watchDogScheduleExecutorService= ScheduleExecutorManager.getInstance().createScheduledExecutorService(
                    1,
                    "qm-watchdog-executor"
                    );

        }
        scheduledFuture = watchDogScheduleExecutorService.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                try {
                    final int count;
                    synchronized (AppWatchDog.this) {
                        // The count is copied inside the lock so that both threshold checks below
                        // see the same value.
                        count = ++watchdog_counter;
                    }
                    if(count  >watchDogCountThresh){
                        Logger.error("watchdog_main restart!");
                        RestartManagerFactory.getRestartManager().watchDogRestart();
                    } else if (count == watchDogCountThresh) {
                        ProcessRestartDiagnostics.markWatchdogAboutToBite(
                                com.renbenix.obtenix.kmp.app.android.context.ApplicationContext.getApplication(),
                                "AppWatchDog",
                                false,
                                false
                        );
                        Logger.warn("watchdog is about to bite");
                    }
                }catch (Exception e){
                    Logger.error("ex:"+e.getMessage());
                    e.printStackTrace();
                }
            }
        }, scheduleTaskInterval, scheduleTaskInterval, TimeUnit.MILLISECONDS);
    }
    /**
     * 重置计数.开启watchDog
     */
    public synchronized void resetWatchDog() {
        if(!isWatchDogRunning()){
            Logger.info("run WatchDog");
            startWatchDogScheduleTask();
        }
        // Set to zero after a start as well, so a fresh schedule counts from zero.
        watchdog_counter = 0;
    }

    private boolean isWatchDogRunning(){
        if(null == scheduledFuture || scheduledFuture.isCancelled()){
            return false;
        }else{
            return true;
        }
    }

}
