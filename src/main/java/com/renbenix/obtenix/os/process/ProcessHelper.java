package com.renbenix.obtenix.os.process;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

public class ProcessHelper {

    public ProcessHelper() {
    }

    /**
     * Returns an empty string on devices before API 28 when no running process has this pid.
     */
    public String getCurrentProcessName(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return Process.myProcessName();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        // Before API 28 there is no direct call, so this matches this process's pid against the
        // running app processes.
        int pid = Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return "";
    }

    public boolean isNonMainProcess(Context context) {
        return isNonMainProcess(context, getCurrentProcessName(context));
    }

    public boolean isNonMainProcess(Context context, String processName) {
        // Names with a ':' are secondary processes. Null or empty names count as the main process.
        return null != processName && processName.contains(":");
    }
}
