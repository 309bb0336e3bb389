/*
 * Asks the user only for permissions the activity does not yet hold. Each name is checked first,
 * and the denied ones go into a single system request tagged with the caller's request code, so
 * the activity's permission-result callback can tell which request answered.
 */
package com.renbenix.obtenix.client.phone.fusionauth.aliyunsdk.utils;

import android.app.Activity;

import androidx.core.content.PermissionChecker;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {
    public PermissionUtils() {
    }

    public static void checkAndRequestPermissions(Activity context, int requestCode, String... permissions) {
        List<String> permissionsList = new ArrayList(permissions.length);

        for (String permission : permissions) {
            // -1 is PermissionChecker.PERMISSION_DENIED, so only plainly denied permissions are
            // collected.
            if (PermissionChecker.checkSelfPermission(context, permission) == -1) {
                permissionsList.add(permission);
            }
        }

        // When every permission is already granted, no dialog or result callback happens.
        if (!permissionsList.isEmpty()) {
            context.requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), requestCode);
        }

    }
}
