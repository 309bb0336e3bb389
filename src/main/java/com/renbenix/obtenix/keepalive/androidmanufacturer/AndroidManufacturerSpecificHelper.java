package com.renbenix.obtenix.keepalive.androidmanufacturer;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.renbenix.obtenix.log.Logger;

/**
 * 各手机厂商的自启动、权限、手机管家页面入口。
 * 厂商页面打不开时（机型或系统版本不同），退回到本应用的详情设置页。
 */
public class AndroidManufacturerSpecificHelper {

    public void goToHuaweiPhoneManager(Context context) {
        if (!startComponent(context, "com.huawei.systemmanager",
                "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity")) {
            launchPackageOrAppDetails(context, "com.huawei.systemmanager");
        }
    }

    public void goToXiaoMiManagement(Context context) {
        if (!startComponent(context, "com.miui.securitycenter",
                "com.miui.permcenter.autostart.AutoStartManagementActivity")) {
            launchPackageOrAppDetails(context, "com.miui.securitycenter");
        }
    }

    public void goToVivoPermissionManagement(Context context) {
        if (!startComponent(context, "com.vivo.permissionmanager",
                "com.vivo.permissionmanager.activity.BgStartUpManagerActivity")) {
            launchPackageOrAppDetails(context, "com.iqoo.secure");
        }
    }

    public void goToVivoPhoneManager(Context context) {
        launchPackageOrAppDetails(context, "com.iqoo.secure");
    }

    public void goToOppoPermissionManagement(Context context) {
        if (!startComponent(context, "com.coloros.safecenter",
                "com.coloros.safecenter.permission.startup.StartupAppListActivity")) {
            launchPackageOrAppDetails(context, "com.coloros.safecenter");
        }
    }

    public void goToOppoPhoneManager(Context context) {
        if (!launchPackage(context, "com.coloros.phonemanager")) {
            launchPackageOrAppDetails(context, "com.oppo.safe");
        }
    }

    public void goToMeizuPermissionManagement(Context context) {
        Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("packageName", context.getPackageName());
        if (!startActivity(context, intent)) {
            goToAppDetails(context);
        }
    }

    public void goToMeizuPhoneManager(Context context) {
        launchPackageOrAppDetails(context, "com.meizu.safe");
    }

    private boolean startComponent(Context context, String packageName, String activityName) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(packageName, activityName));
        return startActivity(context, intent);
    }

    private boolean launchPackage(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        return intent != null && startActivity(context, intent);
    }

    private void launchPackageOrAppDetails(Context context, String packageName) {
        if (!launchPackage(context, packageName)) {
            goToAppDetails(context);
        }
    }

    private void goToAppDetails(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        startActivity(context, intent);
    }

    private boolean startActivity(Context context, Intent intent) {
        try {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            Logger.warn("start " + intent + " failed:" + e.getMessage());
            return false;
        }
    }
}
