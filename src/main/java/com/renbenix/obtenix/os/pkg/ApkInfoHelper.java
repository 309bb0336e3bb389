/*
 * Reads the package metadata of an APK file on disk through PackageManager.getPackageArchiveInfo.
 * It exposes the version name and version code, giving null and 0 when the archive cannot be read.
 */
package com.renbenix.obtenix.os.pkg;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class ApkInfoHelper {
    /**
     * Any exception from the parse is printed and turned into null, so callers check for one
     * failure value.
     */
    public PackageInfo apkPkgInfo(String apkPath, Context context) {
        PackageInfo packageInfo;
        PackageManager pm = context.getPackageManager();
        try {
            packageInfo = pm.getPackageArchiveInfo(apkPath,
                    PackageManager.GET_ACTIVITIES);
        } catch (Exception e) {
            e.printStackTrace();

            return null;
        }
        return packageInfo;
    }

    public String getApkVersionName(String apkPath, Context context) {
        PackageInfo pkgInfo = apkPkgInfo(apkPath, context);
        if (pkgInfo == null) {
            return null;
        }
        return pkgInfo.versionName;

    }

    public int getApkVersionCode(String apkPath, Context context) {
        PackageInfo pkgInfo = apkPkgInfo(apkPath, context);
        if (pkgInfo == null) {
            return 0;
        }
        // Because 0 is also the failure value, a caller cannot tell a failed read apart from a
        // declared code of 0.
        return pkgInfo.versionCode;

    }

}
