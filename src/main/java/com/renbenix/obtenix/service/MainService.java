/*
 * Mirrors DaemonService. Running as a foreground service, it checks every two seconds that the
 * package's :daemon process exists and starts DaemonService if it does not, so each service
 * restarts the other. The same timer counts consecutive ticks with no tracked activity and, past a
 * threshold, may relaunch the default main activity. Creation also marks the app as started
 * through AppStartStatus.
 */
package com.renbenix.obtenix.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.util.Log;

import com.renbenix.util.ServiceUtil;
import com.renbenix.obtenix.application.ActivityListManager;
import com.renbenix.obtenix.client.bothdeviceandphone.application.AppStartStatus;
import com.renbenix.obtenix.config.OemItem;
import com.renbenix.obtenix.context.ApplicationContextHelper;
import com.renbenix.obtenix.log.Logger;

import java.util.Timer;
import java.util.TimerTask;

public class MainService extends Service {
    private String TAG = "renbenix";

    private static final int APP_STOPED = 0;
    private static final int APP_STARTED = 1;
    /**
     * Replaced in onCreate by the real package name plus :daemon, which is the process name
     * DaemonService is expected to run in.
     */
    private String Service_Name = "com.renbenix.obtenix.home"+":daemon";
    private Timer timer = null;
    private int noactivitycount = 0;
    private int appStatus = APP_STOPED;   //默认是停止状态
    private SharedPreferences sharedPreference;
    @Override
    public void onTrimMemory(int level) {
        Log.i(TAG, "MainService:onTrimMemory");
        keepDaemonProcess();
    }

    /**
     * 启动检测服务
     *
     */
    private void keepDaemonProcess() {

        if (ServiceUtil.isProessRunning(this, Service_Name)) {
            return;
        }
        Log.i(TAG, "MainService:重新启动 DaemonService");
        Intent i = new Intent(getBaseContext(), DaemonService.class);
        getBaseContext().startService(i);
    }


    @Override
    public void onCreate() {
        Log.i(TAG, "MainService:重新启动");
        Log.i(TAG, "MainService:" + android.os.Process.myPid());
        Logger.info("MainService start:"+ ActivityListManager.getInstance().getActivityList().toString());
        Service_Name = getPackageName()+":daemon";

        timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                Log.i(TAG, "MainService:check:" + Service_Name);
                keepDaemonProcess();
                // With no activities, the count goes 0 to 1 to 2 to 3 over three ticks. The fourth
                // empty tick sees 3 > 2 and acts, so the relaunch comes about eight seconds after
                // the list first reads empty. Any tick that finds an activity resets the count.
                if(ActivityListManager.getInstance().getActivityList().size()<=0){
                    if(noactivitycount > 2){
                        // Only packages ending in .home or with the startfg OEM option relaunch
                        // the activity; the counter resets either way.
                        if(getPackageName().endsWith(".home")||OemItem.isOem("startfg")){
                            ApplicationContextHelper.startDefaultMainActivity(MainService.this);
                        }
                        noactivitycount = 0;
                    }else {
                        noactivitycount++;
                    }
                }else {
                    noactivitycount = 0;
                }
            }
        }, 2000, 2000);

        AppStartStatus.setStarted();

    }

    private void init() {
        // Called from every onStartCommand, so each start request puts the service in the
        // foreground again, not only the first one.
        ServiceHelper.startForegroundServiceWithNotification(MainService.this,"com.renbenix.obtenix.MainService.channelId","com.renbenix.obtenix.MainService.channelName");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        init();
        return START_STICKY;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("mainservice", "onDestroy");
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Passing true also removes the foreground notification.
        stopForeground(true);
    }
    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

}
