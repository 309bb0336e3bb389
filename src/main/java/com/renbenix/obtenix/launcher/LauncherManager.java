/*
 * Eagerly created singleton that uses PackageManager to check whether a launcher package is
 * installed. The package name starts at a built-in default until init replaces it, so init must
 * run before the check for another name to be used.
 */
package com.renbenix.obtenix.launcher;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class LauncherManager {
    private static final LauncherManager ourInstance = new LauncherManager();

    public static LauncherManager getInstance() {
        return ourInstance;
    }

    private String qmLauncherPackageName = "com.renbenix.desktop.fusexjb";

    /**
     * Plain unsynchronized field write, so a call from another thread may not be seen at once by a
     * concurrent check.
     */
    public void init(String launcherPackageName) {
        qmLauncherPackageName = launcherPackageName;
    }

    private LauncherManager() {
    }

    /**
     * Exceptions other than NameNotFoundException are printed and reported as not installed, for
     * example the NullPointerException from a null context.
     */
    public boolean isQmLauncherInstalled(Context context) {
        try {
            if (isAppInstalled(context, qmLauncherPackageName)) {
                return true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    private boolean isAppInstalled(Context context, String packageName) {
        PackageInfo info = null;
        try {
            // Flags 0 request only basic package info; a NameNotFoundException leaves info null,
            // so the method returns false.
            info = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return info != null;
    }
}
