/*
 * Checks whether apps are installed and launches them by package name. It builds on
 * getApplicationInfo and getLauncherIntentByPackageName, which turn lookup failures into null.
 * Most openApp variants first confirm the package exists, then fetch its launcher intent,
 * optionally add extras or flags, and start it from the application context. They log and return
 * false when either step yields nothing. The variant that takes a class name skips these checks
 * and starts the named component directly.
 */
package com.renbenix.obtenix.os.pkg;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.renbenix.obtenix.log.Logger;

/**
 * 应用APK管理
 */
public class AppApkHelper {


    /**
     * 应用是否已经安装
     *
     * @param context
     * @param pkg_name 包名
     * @return true -已安装
     */
    public static boolean isApplicationInstalled(Context context, String pkg_name) {
        // Delegates with logging off, so a missing package fails quietly.
        return isApplicationInstalled(context, pkg_name, false);
    }

    /**
     * 应用是否已经安装
     *
     * @param context
     * @param pkg_name 应用包名
     * @param errorLog true-应用出错时打印日志
     * @return true-已安装
     */
    public static boolean isApplicationInstalled(Context context, String pkg_name, boolean errorLog) {
        // A null or empty name returns false before any PackageManager lookup.
        if (TextUtils.isEmpty(pkg_name)) {
            return false;
        }

        ApplicationInfo appInfo = null;
        // Any failure of the lookup comes back as null, which reads as not installed.
        appInfo = getApplicationInfo(context, pkg_name, errorLog);
        if (appInfo == null) {
            return false;
        }

        return true;
    }

    public static boolean openApp(Context context, String pkg_name) {
        // The cast is needed because a bare null would match both the Intent overload and the
        // String class-name overload.
        return openApp(context, pkg_name, (Intent) null);
    }

    public static boolean openApp(Context context, String pkg_name, Intent param_intent) {
        ApplicationInfo appInfo = getApplicationInfo(context, pkg_name);

        if (appInfo != null) {

            Intent launchIntent = getLauncherIntentByPackageName(context, pkg_name);
            if (launchIntent == null) {
                Logger.error("launch intent null:" + pkg_name);
                return false;
            }

            if(param_intent != null){
                // Only the extras of param_intent are copied. Its action, flags and component are
                // not used.
                launchIntent.putExtras(param_intent);
            }

            // Starting an activity from a non-activity context needs the new-task flag, and the
            // intent from getLaunchIntentForPackage already sets it.
            context.getApplicationContext().startActivity(launchIntent);
            return true;
        } else {
            Logger.error("app not installed:" + pkg_name);
        }
        return false;
    }


    public static boolean openApp(Context context, String pkg_name, int flag) {
        ApplicationInfo appInfo = getApplicationInfo(context, pkg_name);

        if (appInfo != null) {

            Intent launchIntent = getLauncherIntentByPackageName(context, pkg_name);
            if (launchIntent == null) {
                Logger.error("launch intent null:" + pkg_name);
                return false;
            }
            // A flag of 0 leaves the launch intent's own flags untouched. Other values are OR-ed
            // in by addFlags, so for example FLAG_ACTIVITY_CLEAR_TOP is added alongside the
            // existing new-task flag.
            if (flag != 0) {
                launchIntent.addFlags(flag);
            }

            context.getApplicationContext().startActivity(launchIntent);
            return true;
        } else {
            Logger.error("app not installed:" + pkg_name);
        }
        return false;
    }

    /**
     * Does no installed check. setFlags replaces any other flags with FLAG_ACTIVITY_NEW_TASK, and
     * a missing package or class surfaces as the exception thrown by startActivity.
     */
    public static void openApp(Context context, String packageName, String className) {
        ComponentName component = new ComponentName(packageName, className);
        Intent i = new Intent();
        i.setComponent(component);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    public static ApplicationInfo getApplicationInfo(Context context, String pkg_name) {
        return getApplicationInfo(context, pkg_name, false);
    }

    /**
     * 根据包名获得程序信息
     *
     * @param context  上下文
     * @param pkg_name 包名
     * @param errorLog
     * @return 应用程序详细信息
     */
    public static ApplicationInfo getApplicationInfo(Context context, String pkg_name, boolean errorLog) {
        ApplicationInfo appInfo = null;
        PackageManager packageManager = context.getPackageManager();
        try {
            // Flags 0 asks only for the basic application info. NameNotFoundException or any other
            // exception yields null, and it is logged only when errorLog is true.
            appInfo = packageManager.getApplicationInfo(pkg_name, 0);
        } catch (Exception e) {
            if (errorLog) {
                Logger.error("pkg not found:" + pkg_name);
                e.printStackTrace();
            }
            return null;
        }
        return appInfo;
    }

    public static Intent getLauncherIntentByPackageName(Context context, String pkg_name) {
        Intent launchIntent = null;
        PackageManager packageManager = context.getPackageManager();

        try {
            // Yields null when the package has no launcher activity. Exceptions are logged and
            // also leave null.
            launchIntent = packageManager.getLaunchIntentForPackage(pkg_name);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(pkg_name);
        }
        return launchIntent;
    }

}
