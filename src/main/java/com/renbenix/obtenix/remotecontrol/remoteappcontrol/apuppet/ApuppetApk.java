/*
 * Answers three questions about one fixed package: whether it is installed, and what its version
 * name and version code are. Each answer comes from passing the package name and the caller's
 * context to the package helpers.
 */
package com.renbenix.obtenix.remotecontrol.remoteappcontrol.apuppet;

import android.content.Context;

import com.renbenix.obtenix.os.pkg.AppApkHelper;
import com.renbenix.obtenix.os.pkg.PkgVersionHelper;

public class ApuppetApk {
    public static String APUPPET_PKG_NAME = "com.renbenix.obtenix.control";
    public boolean isAppInstalled(Context context){
        return AppApkHelper.isApplicationInstalled(context,APUPPET_PKG_NAME);
    }

    public  String apuppetVersion(Context context){
        return new PkgVersionHelper().getPkgVersionName(context,APUPPET_PKG_NAME);
    }

    public int apuppetVersionCode(Context context){
        return new PkgVersionHelper().getPkgVersionCode(context,APUPPET_PKG_NAME);
    }
}
