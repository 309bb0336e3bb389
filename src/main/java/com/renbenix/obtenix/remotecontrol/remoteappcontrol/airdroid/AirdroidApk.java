/*
 * Checks through AppApkHelper whether the package named by the public static AIRDROID_PKG_NAME is
 * installed.
 */
package com.renbenix.obtenix.remotecontrol.remoteappcontrol.airdroid;

import android.content.Context;

import com.renbenix.obtenix.os.pkg.AppApkHelper;

public class AirdroidApk {
    public static String AIRDROID_PKG_NAME = "com.sand.airdroid";

    public boolean isAppInstalled(Context context){
        return AppApkHelper.isApplicationInstalled(context, AIRDROID_PKG_NAME);
    }

}
