/*
 * Keeps the app's started/stopped status in three places: a static in-memory flag, an int in a
 * shared preferences file opened with MODE_MULTI_PROCESS, and an extra on a broadcast. setStarted
 * and setStopped write all three in the same order (committed preference, broadcast, then the
 * flag). isAppStatusStarted reads only the flag, so it reflects only calls made in the current
 * process.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.application;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext;
import com.renbenix.obtenix.log.CalledByLogMsgHelper;
import com.renbenix.obtenix.log.Logger;

public class AppStartStatus {
    public static final String DAEMON_SERVICE_APP_STATUS_BROADCAST_ACTION = "com.renbenix.service.action";
    public static final String DAEMON_SERVICE_APP_STATUS_BROADCAST_PARAM_KEY = "APPSTATUS";
    public static final String DAEMON_SERVICE_SHARED_PREFERENCE_NAME = "renbenix.service";
    /**
     * Same value as the broadcast param key, so the extra written under this key can be read back
     * with either constant.
     */
    public static final String DAEMON_SERVICE_SHARED_PREFERENCE_KEY_APP_STATUS = "APPSTATUS";
    /**
     * app状态：停止
     */
    public static final int APP_STOPPED = 0;
    /**
     * app状态：已启动
     */
    public static final int APP_STARTED = 1;

    /**
     * Both setters share one Intent. Each putExtra overwrites the same key, so every broadcast
     * carries only the status set just before it.
     */
    public static Intent intent = new Intent(DAEMON_SERVICE_APP_STATUS_BROADCAST_ACTION);
    /**
     * Starts at 0, which equals APP_STOPPED, so isAppStatusStarted returns false until a setter
     * runs.
     */
    private static int appStatus;


    /**
     * Only the exact value APP_STARTED counts as started; any other int passed to setAppStatus
     * reads as not started.
     */
    public static boolean isAppStatusStarted() {
        return (AppStartStatus.appStatus == AppStartStatus.APP_STARTED);
    }


    /**
     * Changes only the in-memory flag; nothing is stored or broadcast.
     */
    public static void setAppStatus(int appStatus) {
        AppStartStatus.appStatus = appStatus;
    }


    public static void setStarted() {
        CalledByLogMsgHelper callByLogHelper = new CalledByLogMsgHelper();
        Logger.info("start," + callByLogHelper.getUpperLevelCalledByLog());
        //更改sharedPreference
        SharedPreferences sharedPreferences = ApplicationContext.getApplication().getSharedPreferences(DAEMON_SERVICE_SHARED_PREFERENCE_NAME, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(DAEMON_SERVICE_SHARED_PREFERENCE_KEY_APP_STATUS, APP_STARTED);
        // commit writes synchronously, so the stored value is in place before the broadcast below
        // is sent.
        editor.commit();
        //发送广播
        intent.putExtra(DAEMON_SERVICE_SHARED_PREFERENCE_KEY_APP_STATUS, APP_STARTED);
        ApplicationContext.getApplication().sendBroadcast(intent);
        setAppStatus(APP_STARTED);
    }


    public static void setStopped() {
        //更改sharedPreference
        SharedPreferences sharedPreferences = ApplicationContext.getApplication().getSharedPreferences(DAEMON_SERVICE_SHARED_PREFERENCE_NAME, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(DAEMON_SERVICE_SHARED_PREFERENCE_KEY_APP_STATUS, APP_STOPPED);
        editor.commit();
        //发送广播
        intent.putExtra(DAEMON_SERVICE_SHARED_PREFERENCE_KEY_APP_STATUS, APP_STOPPED);
        ApplicationContext.getApplication().sendBroadcast(intent);
        setAppStatus(APP_STOPPED);
    }


    private static Application getApplication() {
        return ApplicationContext.getApplication();
    }

}
