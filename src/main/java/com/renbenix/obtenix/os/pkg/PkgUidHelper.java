/*
 * Looks up the Linux user ID assigned to an installed package, and returns 0 when the package is
 * not found.
 */
package com.renbenix.obtenix.os.pkg;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class PkgUidHelper {
    public int getPkgUid(Context context, String pkgName) {
        PackageManager pm = context.getPackageManager();
        ApplicationInfo ai = null;
        try {
            ai = pm.getApplicationInfo(pkgName, 0);
            return ai.uid;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // 0 is also the root uid, so the value alone does not show whether the lookup failed.
        return 0;
    }
}
