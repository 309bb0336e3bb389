/*
 * Runs as a foreground service that watches the app's main process and starts MainService when
 * that process is gone. It checks the process named after the package every two seconds and on
 * each memory-trim callback. It restarts MainService only while the last known app status is
 * started. That status is loaded from shared preferences at creation, then overwritten by each
 * broadcast on the service action, so the main app controls whether a dead main process is
 * revived.
 */
package com.renbenix.obtenix.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.renbenix.util.ServiceUtil;

import java.util.Timer;
import java.util.TimerTask;

public class DaemonService extends Service {
    private String TAG = "renbenix";
    private static final int APP_STOPED = 0;
    private static final int APP_STARTED = 1;
    /**
     * Replaced by the package name in onCreate; the literal only holds before that.
     */
    private String Process_Name = "com.renbenix.obtenix.home";
    private Timer timer = null;
    private int failcount = 0;
    /**
     * APP_STOPED makes keepMainProcess return without restarting anything.
     */
    private int appStatus = APP_STOPED;
    private SharedPreferences sharedPreference;
    @Override
    public void onTrimMemory(int level) {
        Log.i(TAG, "DaemonService:onTrimMemory");
        keepMainProcess();
    }

    public DaemonService() {
    }

    public class MsgReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            appStatus = intent.getIntExtra("APPSTATUS", APP_STOPED);//读取广播中的应用状态，缺省为停止状态
        }

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        Log.i(TAG, "DaemonService:重新启动");
        Log.i(TAG, "DaemonService:" + android.os.Process.myPid() );

        //获取SharedPreferences对象
        sharedPreference = getSharedPreferences("renbenix.service", Context.MODE_MULTI_PROCESS);
        //使用sharedPreference对象得方法来获取所存储得配置数据
        appStatus = sharedPreference.getInt("APPSTATUS", APP_STOPED);
        MsgReceiver msgReceiver = new MsgReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.renbenix.service.action");
        // Exported as a receiver was by default before Android 14, which refuses one without the flag.
        ContextCompat.registerReceiver(this, msgReceiver, intentFilter, ContextCompat.RECEIVER_EXPORTED);

        Process_Name = getPackageName();
        timer = new Timer();
        failcount = 0;
        // The first check runs two seconds after creation and then every two seconds on the Timer
        // thread until onDestroy cancels it.
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                Log.i(TAG, "DaemonService:check:appStatus:" + appStatus);
                keepMainProcess();
            }
        }, 2000, 2000);
    }


    /**
     * Returns without acting while the main process runs. If that process is gone but the status
     * is stopped, it also returns, so an app marked as stopped stays down.
     */
    private void keepMainProcess() {
        if (!ServiceUtil.isProessRunning(DaemonService.this, Process_Name)) {
            if (appStatus == APP_STOPED) {
                return;
            }

            Log.i(TAG, "DaemonService:重新启动 main");
            //启动MainService

            Intent Intent = new Intent(DaemonService.this,
                    com.renbenix.obtenix.service.MainService.class);
            getApplication().startService(Intent);
        }
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ServiceHelper.startForegroundServiceWithNotification(DaemonService.this,"com.renbenix.obtenix.DaemonService.channelId","com.renbenix.obtenix.DaemonService.channelName");
        // START_STICKY asks the system to recreate the service after it is killed, which reruns
        // onCreate and reloads the status from preferences.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }


}
