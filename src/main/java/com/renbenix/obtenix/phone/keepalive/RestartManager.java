/*
 * Singleton that exits or restarts the app process. Each of the three restart entry points logs
 * its caller and calls reStartForce, which runs nativeRestart on a new thread. nativeRestart
 * builds a PendingIntent for LogoActivity and hands it to AppRestarter.restartApp together with
 * the delay and the shared cleanup. exit marks the app stopped, runs that same cleanup directly,
 * and then asks AppRestarter to end the process.
 */
package com.renbenix.obtenix.phone.keepalive;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.util.Log;

import com.renbenix.obtenix.application.ActivityLifecycleManager;
import com.renbenix.obtenix.application.restart.AppRestarter;
import com.renbenix.obtenix.application.restart.IRestartManager;
import com.renbenix.obtenix.client.bothdeviceandphone.application.AppStartStatus;
import com.renbenix.obtenix.client.bothdeviceandphone.service.AppServiceManager;
import com.renbenix.obtenix.datastorage.sharedpreference.PreferenceUtil;
import com.renbenix.obtenix.keepalive.StatusBarIconNotificationManager;
import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext;
import com.renbenix.obtenix.log.CalledByLogMsgHelper;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.phone.receiver.ReceiverManager;
import com.renbenix.obtenix.phone.service.PhoneForegroundService;
import com.renbenix.obtenix.phone.ui.LogoActivity;

public class RestartManager implements IRestartManager {

    private static final RestartManager instance = new RestartManager();

    private String Service_Name = "com.renbenix.obtenix.home:daemon";

    private RestartManager(){

    }

    public static RestartManager getInstance(){
        return instance;
    }

    private void reStartForce(final long time) {
        Logger.info("reStartForce," + new CalledByLogMsgHelper().getUpperLevelCalledByLog());
        // A separate thread lets the caller return at once while the restart proceeds.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                nativeRestart(time);
            }
        });
        t.start();
    }

    @Override
    public void exit(){
        // The app is marked stopped before cleanup, and the cleanup then also sets the app status
        // to 0.
        AppStartStatus.setStopped(); //设置为停止状态
        exitOrRestartCommonProcedure();
        //退出App进程
        AppRestarter.INSTANCE.exitApp(getApplication());
    }

    private void exitOrRestartCommonProcedure() {
        // An exception in the outer block skips the remaining steps but is caught here, so exit
        // still goes on to exitApp.
        try{
            Logger.info("exitOrRestartCommonProcedure");
            AppStartStatus.setAppStatus(0);//APP未启动
            ReceiverManager.unregisterReceivers(getApplication());
            PhoneForegroundService.stopService();

            //结束列表中的所有activity
            try {
                // This step has its own catch, so a failure while finishing activities does not
                // skip the logging, notification and preference steps that follow.
                ActivityLifecycleManager.INSTANCE.finishActivityList();
            } catch (Exception e){
                Logger.error("activity.finish error!e:" + e.getMessage());
            }

            Logger.info("exit");
            // Steps after this are not logged through Logger, and the outer catch reports through
            // android.util.Log instead.
            Logger.stopLogWriter(); // 需要再退出APP之前，所有都stop
            StatusBarIconNotificationManager.deleteIconFromStatusbar();
            PreferenceUtil.getInstance().setExitNomal(true);
            AppServiceManager.getInstance().stopPlayMedicationService(getApplication());
        }catch(Exception e){
            Log.e("restart", "Exception:"+e.getMessage());
            e.printStackTrace();
        }
    }


    private void nativeRestart(final long time) {
        Intent intent = new Intent(getApplication().getApplicationContext(), LogoActivity.class);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses any matching PendingIntent for
        // LogoActivity and replaces its extras.
        PendingIntent restartIntent = PendingIntent.getActivity(getApplication().getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        AppRestarter.INSTANCE.restartApp(
                getApplication(),
                time,
                () -> {
                    // Cleanup is passed to AppRestarter as a callback instead of running here, so
                    // AppRestarter decides when it runs relative to the restart.
                    exitOrRestartCommonProcedure();
                },
                //FIXME：为什么要把restartIntent作为参数?
                restartIntent
        );
    }

    private Application getApplication() {
        return ApplicationContext.getApplication();
    }

    @Override
    public void crashRestart() {
        Logger.info("crashRestart," + new CalledByLogMsgHelper().getUpperLevelCalledByLog());
        // All three restart paths pass the same value, 1000, and differ only in the label they
        // log.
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

}
