/*
 * Keeps one shared manager that starts and stops Android services through a caller-supplied
 * Context. The medication-sound service is started and stopped with one cached Intent. Other
 * services go through a start-with-retry path: each attempt calls startService, and a failure
 * reposts the same attempt on a Handler after a per-class delay kept in a ServiceRecord. That
 * delay grows by a fixed step between a floor and a ceiling. Whether a service runs is read back
 * from ActivityManager by class name, and can be logged for every class in serviceClassList.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.service;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.service.PlayMedicationService;
import com.obtenix.qmsdk.schedule.FixedDelayScheduleHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppServiceManager {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile AppServiceManager instance = null;
    /**
     * Holds one record per service class, created on its first start attempt and kept across
     * retries so the backoff delay builds up.
     */
    Map<Class<?>, ServiceRecord> servicesMap = new HashMap<>();
    /**
     * Backoff floor, ceiling and step, all in milliseconds, used by
     * startServiceAndScheduleDelayIfFailed.
     */
    private long scheduleDelayMin = 3000;
    private long scheduleDelayMax = 300000;
    private long scheduleDelayDelta = 5000;
    private List<Class<?>> serviceClassList = new ArrayList<>();
    private boolean debugServiceStatus = false;
    private AppServiceManager() {
    }

    public static AppServiceManager getInstance() {
        if (instance == null) {
            synchronized (AppServiceManager.class) {
                if (instance == null) {
                    instance = new AppServiceManager();
                }
            }
        }
        return instance;
    }

    /**
     * Built once from the first Context passed to startPlayMedicationService and then reused; stop
     * does nothing until a start has built it.
     */
    Intent playMedicationService;

    public void startServices(){
    }

    public void stopServices(){
    }


    public void startPlayMedicationService(Context context){
        Log.d("sub","play Sound");
        if (playMedicationService == null) {
            playMedicationService = new Intent(context, PlayMedicationService.class);
        }
        context.startService(playMedicationService);
    }

    public void stopPlayMedicationService(Context context){
        if (playMedicationService != null) {
            context.stopService(playMedicationService);
        }

    }

    FixedDelayScheduleHandler logHandler;
    private void logServicesRunningStatus(Context context){
        // Only the first call sets up logging; later calls return without creating a second
        // handler.
        if (logHandler == null){
            Runnable logRunnable = new Runnable() {
                @Override
                public void run() {
                    for(Class<?> serviceClass : serviceClassList){
                        Logger.debug(serviceClass.toString() + " isRun ? " + isMyServiceRunning(context,serviceClass));
                    }
                }
            };
            logHandler = new FixedDelayScheduleHandler(logRunnable,5000);
            logHandler.start();
            // Runs the check once directly on the calling thread at setup, in addition to whatever
            // the handler schedules.
            logRunnable.run();
        }
    }
    private void startServiceAndScheduleDelayIfFailed(final Context context,final Class<?> serviceClass){
        ServiceRecord serviceRecord = servicesMap.get(serviceClass);
        if (serviceRecord == null){
            serviceRecord = new ServiceRecord();
            serviceRecord.setServiceClass(serviceClass);
            serviceRecord.setStartDelay(scheduleDelayMin);
            serviceRecord.setStarted(false);
            servicesMap.put(serviceClass,serviceRecord);
        }
        // The retry is posted with the current delay and only then is the delay raised, so waits
        // run 3000, 8000, 13000 ms and so on, and stay at 300000 after the 60th raise.
        if (!startServiceWithResult(context,serviceClass)){
            Logger.error("service start fail, restart later:" + serviceClass.getName());
            // new Handler() binds to the calling thread's Looper, so retries run on that thread,
            // and this method needs a thread that has one.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startServiceAndScheduleDelayIfFailed(context,serviceClass);
                }
            }, serviceRecord.getStartDelay());
            updateServiceScheduleDelay(serviceRecord);
        }
        else{
            Logger.info("service start ok:" + serviceClass.getName());
            // A success ends the retry chain; the record stays in the map with its last delay.
            serviceRecord.setStarted(true);
        }
    }

    private void updateServiceScheduleDelay(ServiceRecord serviceRecord){
        // Clamped to the floor and ceiling after adding the step, e.g. 298000 + 5000 becomes
        // 300000.
        serviceRecord.setStartDelay(serviceRecord.getStartDelay() + scheduleDelayDelta);
        if (serviceRecord.getStartDelay() > scheduleDelayMax){
            serviceRecord.setStartDelay(scheduleDelayMax);
        }
        if (serviceRecord.getStartDelay() < scheduleDelayMin){
            serviceRecord.setStartDelay(scheduleDelayMin);
        }
    }

    private boolean startServiceWithResult(Context context, Class<?> serviceClass){
        String serviceName = serviceClass.toString();
        ComponentName cmp = null;
        Intent serviceIntent = new Intent(context, serviceClass);

        Logger.info("to start " + serviceName);

        try {
            // startService returns the started component, or null when no such service is found;
            // the result and any exception are logged, and only a non-null result counts as
            // success.
            cmp = context.startService(serviceIntent);

            Logger.info("start " + serviceName + " result:" + (cmp == null ? "null": cmp.toString()));
        }
        catch (Exception e){
            Logger.error("start " + serviceName + " failed:" + e.getMessage());
            e.printStackTrace();
            return false;
        }
        return (cmp != null);
    }

    public boolean isMyServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Matches only the fully qualified class name of each running service, not its package,
        // and returns on the first hit.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
    /**
     * Per-class retry state: startDelay is the wait before the next retry, and isStarted turns
     * true once a start succeeds.
     */
    class ServiceRecord{
        Class<?> serviceClass;
        boolean isStarted;
        long startDelay;

        public Class<?> getServiceClass() {
            return serviceClass;
        }

        public void setServiceClass(Class<?> serviceClass) {
            this.serviceClass = serviceClass;
        }

        public boolean isStarted() {
            return isStarted;
        }

        public void setStarted(boolean started) {
            isStarted = started;
        }

        public long getStartDelay() {
            return startDelay;
        }

        public void setStartDelay(long startDelay) {
            this.startDelay = startDelay;
        }
    }
}
