/*
 * Records whether the app is started or stopped in three places: a multi-process SharedPreferences
 * file, a broadcast to the daemon-service action, and a static field read by isAppStatusStarted.
 * setStarted and setStopped run the same steps with values 1 and 0. setAppStatus changes only the
 * in-memory field. The broadcast Intent is one shared static object, so each call overwrites its
 * extra before sending.
 */
package com.renbenix.obtenix.application;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext;
import com.renbenix.obtenix.log.CalledByLogMsgHelper;
import com.renbenix.obtenix.log.Logger;

public class AppStartStatus {
    public static final int APP_STOPPED = 0;
    public static final int APP_STARTED = 1;

    /**
     * Starts at 0, which is APP_STOPPED, until a setter runs.
     */
    private static int appStatus;

    public final static String DAEMON_SERVICE_APP_STATUS_BROADCAST_ACTION = "com.renbenix.service.action";
    public final static String DAEMON_SERVICE_APP_STATUS_BROADCAST_PARAM_KEY = "APPSTATUS";
    /**
     * Reused for every broadcast, so the extra always holds the last status sent.
     */
    public static Intent intent =new Intent(DAEMON_SERVICE_APP_STATUS_BROADCAST_ACTION);


    //sharedPreference中保存app启动状态的名称
    public final static String DAEMON_SERVICE_SHARED_PREFERENCE_NAME = "renbenix.service";
    public final static String DAEMON_SERVICE_SHARED_PREFERENCE_KEY_APP_STATUS = "APPSTATUS";

    public static void setStarted() {
        Logger.info("start," + new CalledByLogMsgHelper().getUpperLevelCalledByLog());
        // MODE_MULTI_PROCESS lets other processes reload the file. commit writes synchronously
        // before the broadcast, so a receiver that reads the preference then finds the new value.
        SharedPreferences settings = getApplication().getSharedPreferences(DAEMON_SERVICE_SHARED_PREFERENCE_NAME,
                Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(DAEMON_SERVICE_SHARED_PREFERENCE_KEY_APP_STATUS,APP_STARTED);
        editor.commit();
        intent.putExtra(DAEMON_SERVICE_APP_STATUS_BROADCAST_PARAM_KEY, APP_STARTED);
        getApplication().sendBroadcast(intent);
        // The in-memory field is updated last, after the file and the broadcast.
        setAppStatus(APP_STARTED);
    }

    public static void setStopped() {
        SharedPreferences settings = getApplication().getSharedPreferences(DAEMON_SERVICE_SHARED_PREFERENCE_NAME,
                Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(DAEMON_SERVICE_SHARED_PREFERENCE_KEY_APP_STATUS, APP_STOPPED);
        editor.commit();
        intent.putExtra(DAEMON_SERVICE_APP_STATUS_BROADCAST_PARAM_KEY, APP_STOPPED);
        getApplication().sendBroadcast(intent);
        setAppStatus(APP_STOPPED);
    }

    private static Application getApplication() {
        return ApplicationContext.getApplication();
    }

    public static boolean isAppStatusStarted() {
        return appStatus == APP_STARTED;
    }

    /**
     * Changes only the in-memory field; neither the preference file nor the broadcast is touched.
     */
    public static void setAppStatus(int status) {
        appStatus = status;
    }
}
