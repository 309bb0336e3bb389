/*
 * Static helpers for the launcher app, whose package name comes from XjbAppPackagesContext. They
 * check whether it is installed and read its version code and name, each time using the
 * process-wide Application held by ApplicationContext. Each call reads the package name again and
 * creates a new PkgVersionHelper, so nothing is cached between calls.
 */
package com.renbenix.obtenix.launcher;

import android.app.Application;

import com.renbenix.obtenix.context.xjbapps.XjbAppPackagesContext;
import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext;
import com.renbenix.obtenix.os.pkg.AppApkHelper;
import com.renbenix.obtenix.os.pkg.PkgVersionHelper;

public class LauncherHelper {
    /**
     * Installation is decided by AppApkHelper alone; this method only supplies the Application and
     * the package name.
     */
    public static boolean isXjbLauncherInstalled(){
        final boolean appInstalled = AppApkHelper.isApplicationInstalled(ApplicationContext.getApplication(), XjbAppPackagesContext.getXjbLauncherAppPkgName());
        return appInstalled;
    }

    /**
     * Whatever PkgVersionHelper returns for a missing package is passed straight through.
     */
    public static int getLauncherVersionCode() {
        Application application = ApplicationContext.getApplication();
        String xjbLauncherAppPkgName = XjbAppPackagesContext.getXjbLauncherAppPkgName();
        return new PkgVersionHelper().getPkgVersionCode(application, xjbLauncherAppPkgName);
    }

    public static String getLauncherVersionName() {
        Application application = ApplicationContext.getApplication();
        String xjbLauncherAppPkgName = XjbAppPackagesContext.getXjbLauncherAppPkgName();
        return new PkgVersionHelper().getPkgVersionName(application, xjbLauncherAppPkgName);
    }
}
