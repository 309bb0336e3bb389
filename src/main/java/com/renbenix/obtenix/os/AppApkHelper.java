/*
 * Checks whether a package is installed and launches its launcher activity. Both rely on
 * PackageManager lookups that log and return null on failure instead of throwing.
 */
package com.renbenix.obtenix.os;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.renbenix.obtenix.log.Logger;

public class AppApkHelper {

    public static boolean isApplicationInstalled(Context context, String pkgName) {
        ApplicationInfo applicationInfo = getApplicationInfo(context, pkgName);
        return applicationInfo != null;
    }

    /**
     * Does nothing when the package is missing or has no launch intent; the activity is started
     * from the application context.
     */
    public static void openApp(Context context, String pkgName) {
        ApplicationInfo applicationInfo = getApplicationInfo(context, pkgName);
        if (applicationInfo != null) {
            Intent intent = getLauncherIntentByPackageName(context, pkgName);
            if (intent != null) {
                context.getApplicationContext().startActivity(intent);
            }
        }
    }

    /**
     * Flag 0 asks for no extra data; a lookup failure such as an uninstalled package is caught
     * here, so callers see null.
     */
    public static ApplicationInfo getApplicationInfo(Context context, String pkgName) {
        PackageManager pm = context.getPackageManager();
        ApplicationInfo applicationInfo = null;

        try {
            applicationInfo = pm.getApplicationInfo(pkgName, 0);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(pkgName);
        }

        return applicationInfo;
    }

    private static Intent getLauncherIntentByPackageName(Context context, String pkgName) {
        PackageManager pm = context.getPackageManager();
        Intent intent = null;
        try {
            intent = pm.getLaunchIntentForPackage(pkgName);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(pkgName);
        }

        return intent;
    }

}
