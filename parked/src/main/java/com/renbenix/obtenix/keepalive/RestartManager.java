/*
 * Shuts the app down or restarts it, as a singleton behind IRestartManager. Crash, watchdog and
 * forced restarts each log their caller and call reStartForce with 1000 ms. That starts a
 * background thread, which builds a PendingIntent for LogoActivity and hands it to AppRestarter
 * with the shared teardown as a callback. Exit marks the app stopped, runs the same teardown
 * directly, then asks AppRestarter to exit. The teardown resets status, unregisters receivers,
 * stops services and activities, stops the log writer, removes the status bar icon and records a
 * normal exit.
 */
package com.renbenix.obtenix.keepalive;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.util.Log;

import com.renbenix.obtenix.application.ActivityListManager;
import com.renbenix.obtenix.application.AppStartStatus;
import com.renbenix.obtenix.application.restart.AppRestarter;
import com.renbenix.obtenix.application.restart.IRestartManager;
import com.renbenix.obtenix.client.bothdeviceandphone.service.AppServiceManager;
import com.renbenix.obtenix.context.ApplicationContext;
import com.renbenix.obtenix.log.CalledByLogMsgHelper;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.phone.receiver.ReceiverManager;
import com.renbenix.obtenix.qmsdk.util.PreferenceUtil;
import com.renbenix.obtenix.service.PhoneForegroundService;
import com.renbenix.obtenix.ui.LogoActivity;

public class RestartManager implements IRestartManager {
    /**
     * Created eagerly when the class loads; the private constructor keeps this the only instance.
     */
    private static final RestartManager instance = new RestartManager();
    private String Service_Name = "com.renbenix.obtenix.home:daemon";

    private RestartManager() {

    }

    /**
     * time is the restart delay in milliseconds, passed through to AppRestarter. nativeRestart
     * runs on a new thread, so the caller returns before the restart is scheduled.
     */
    private void reStartForce(final long time) {
        Logger.info("reStartForce," + new CalledByLogMsgHelper().getUpperLevelCalledByLog());

        new Thread(new Runnable() {
            @Override
            public void run() {
                nativeRestart(time);
            }
        }).start();
    }

    @Override
    public void exit() {
        // Marked stopped before the teardown runs; the teardown then also sets the app status to
        // 0.
        AppStartStatus.setStopped();
        exitOrRestartCommonProcedure();
        new AppRestarter().exitApp(getApplication());
    }

    /**
     * The outer try means an exception at any step is logged with android Log and the remaining
     * steps are skipped.
     */
    private void exitOrRestartCommonProcedure() {
        try {
            Logger.info("exitOrRestartCommonProcedure");

            AppStartStatus.setAppStatus(0);
            //app退出时注销相关项
            ReceiverManager.unregisterReceivers(getApplication());
            PhoneForegroundService.stopService();

            // A separate try keeps a failure while finishing activities from skipping the log,
            // status bar and service steps after it.
            try {
                ActivityListManager.getInstance().finishAll();
            } catch (Exception e) {
                Logger.error("activity.finish error!e:" + e.getMessage());
            }

            Logger.info("exit");
            // "exit" is the last Logger message written before the writer is stopped.
            Logger.stopLogWriter();

            StatusBarIconNotificationManager.deleteIconFromStatusbar();
            PreferenceUtil.getInstance().setExitNomal(true);
            //停止service
            AppServiceManager.getInstance().stopPlayMedicationService(getApplication());
        }catch (Exception e){
            Log.e("restart","Exception:" + e.getMessage());
            e.printStackTrace();
        }
    }


    private void nativeRestart(final long delay) {
        Intent intent = new Intent(getApplication().getApplicationContext(), LogoActivity.class);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses any matching PendingIntent and replaces
        // its extras.
        PendingIntent restartIntent = PendingIntent.getActivity(getApplication().getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // The teardown goes in as a callback, so AppRestarter decides when it runs relative to
        // scheduling the relaunch.
        new AppRestarter().restartApp(getApplication(),delay,()->{exitOrRestartCommonProcedure();},restartIntent);
    }

    private Application getApplication() {
        return ApplicationContext.getApplication();
    }

    @Override
    public void crashRestart() {
        Logger.info("crashRestart," + new CalledByLogMsgHelper().getUpperLevelCalledByLog());
        // All three restart paths use the same 1000 ms delay.
        reStartForce(1000);
    }

    @Override
    public void watchDogRestart() {
        Logger.info("watchDogRestart," + new CalledByLogMsgHelper().getUpperLevelCalledByLog());
        reStartForce(1000);
    }

    @Override
    public void forceRestart() {
        Logger.info("forceRestart," + new CalledByLogMsgHelper().getUpperLevelCalledByLog());
        reStartForce(1000);
    }

    public static RestartManager getInstance() {
        return instance;
    }

}
