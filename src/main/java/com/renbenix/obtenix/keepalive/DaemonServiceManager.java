/*
 * Restarts the app's daemon service when its process is not found among running processes. init
 * must be called first: it sets the service class and derives the process name from the package
 * name. Before that, checkAndKeepDaemonRunning only logs and returns.
 */
package com.renbenix.obtenix.keepalive;

import android.app.Application;
import android.app.Service;
import android.content.Intent;

import com.renbenix.util.ServiceUtil;
import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext;
import com.renbenix.obtenix.log.Logger;

import org.apache.commons.lang3.exception.ExceptionUtils;

/**
 * 保证 daemon 进程存活：进程不在运行时重新启动 daemon service。
 */
public class DaemonServiceManager {

    private static final DaemonServiceManager ourInstance = new DaemonServiceManager();
    /**
     * A default value until init replaces it with the real package name plus ":daemon".
     */
    private String daemonProcessName = "com.renbenix.obtenix.home:daemon";
    private Class<? extends Service> daemonServiceClass;

    private DaemonServiceManager() {
    }

    public static DaemonServiceManager getInstance() {
        return ourInstance;
    }

    public void init(Class<? extends Service> daemonServiceClass) {
        daemonProcessName = getApplication().getPackageName() + ":daemon";
        this.daemonServiceClass = daemonServiceClass;
    }


    /**
     * Safe to call repeatedly. It starts the service only when the process check reports the
     * process as not running. Any exception, from the check or from startService, is logged rather
     * than thrown.
     */
    public void checkAndKeepDaemonRunning() {
      try {
          Logger.debug("checkAndKeepDaemonRunning");
          if (daemonServiceClass == null) {
            Logger.debug("daemonServiceClass not set");
            return;
        }

        if (!ServiceUtil.isProessRunning(getApplication(), daemonProcessName)) {
            Logger.info("重新启动 DaemonService");
            Intent intent = new Intent(getApplication(), daemonServiceClass);
            getApplication().startService(intent);
        }
    }catch (Exception e){
          Logger.error("checkAndKeepDaemonRunning ex:"+ExceptionUtils.getMessage(e));
      }

    }

    private Application getApplication() {
        return ApplicationContext.getApplication();
    }
}
