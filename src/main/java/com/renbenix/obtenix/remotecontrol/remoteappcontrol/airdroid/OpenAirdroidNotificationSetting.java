/*
 * Opens the system notification-settings screen for the package in AIRDROID_PKG_NAME. open first
 * checks that the package is installed, showing a short toast and returning false if it is not;
 * otherwise it starts the intent built by getLauncherIntent and returns true.
 */
package com.renbenix.obtenix.remotecontrol.remoteappcontrol.airdroid;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.renbenix.obtenix.log.Logger;

public class OpenAirdroidNotificationSetting {

    private Context mContext;      //上下文
    private String mAppPackageName;

    public OpenAirdroidNotificationSetting(Context context) {
        mContext = context;
        mAppPackageName = AirdroidApk.AIRDROID_PKG_NAME;
    }

    public boolean open(){
        AirdroidApk airdroidApk = new AirdroidApk();
        // The install check runs first, so the settings intent is built only for a package the
        // device reports as installed.
        boolean installed = airdroidApk.isAppInstalled(mContext);
        if(!installed){
            Toast.makeText(mContext,"未安装Airdroid应用",Toast.LENGTH_SHORT).show();
            return false;
        }
        //打开Airdroid的通知设置
        mContext.getApplicationContext().startActivity(getLauncherIntent());
        return true;
    }

    /**
     * Builds an intent with the APP_NOTIFICATION_SETTINGS action that carries the package name and
     * its uid as the app_package and app_uid extras. FLAG_ACTIVITY_NEW_TASK is needed because open
     * starts the intent from the application context rather than from an activity.
     */
    private Intent getLauncherIntent() {
        Intent intent = new Intent();
        Logger.info("intent >= 5");
        PackageManager packageManager = mContext.getPackageManager();
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = packageManager.getApplicationInfo(mAppPackageName,
                    PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
        intent.putExtra("app_package", mAppPackageName);
        intent.putExtra("app_uid", applicationInfo.uid);
        return intent;
    }

}
