/*
 * Checks runtime permissions against two fixed lists and asks a Fragment to request only the
 * missing ones. It also wraps the checks and settings screens for overlay, write-settings and
 * battery optimization, plus an app-op query done through reflection. Every runtime check goes
 * through checkPermission, so a permission counts as held only when it is granted and no rationale
 * is due. Runtime request results return to the fragment under request code 5000, and the settings
 * screens return to the activity under 1010.
 */
package com.renbenix.obtenix.permission;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.PowerManager;
import android.os.Process;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.renbenix.obtenix.os.AndroidSystemHelper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

  /**
   * Camera and microphone, which are checked by the phone-side methods; both also appear in
   * PERMISSIONS_DEVICE.
   */
  private static final String[] PERMISSIONS_PHONE = new String[]{
      Manifest.permission.CAMERA,
      Manifest.permission.RECORD_AUDIO
  };

  public static final String[] PERMISSIONS_DEVICE = new String[]{
      Manifest.permission.WRITE_EXTERNAL_STORAGE,
      Manifest.permission.ACCESS_COARSE_LOCATION,
      Manifest.permission.ACCESS_FINE_LOCATION,
      Manifest.permission.CAMERA,
      Manifest.permission.RECORD_AUDIO
  };

  /**
   * Return codes of the checkAndGrant methods: 1 means nothing needed requesting, and 2 means a
   * request dialog was started.
   */
  public static final int RET_PERMISSION_ALREADY_GRANTED = 1;
  public static final int RET_PERMISSION_PROCESS_TO_GRANT = 2;
  public static final int RET_PERMISSION_PROCESS_NOT_SUPPORT = 3;

  /**
   * Collects, in list order, each phone permission that checkPermission rejects. For example, with
   * CAMERA passing and RECORD_AUDIO not, only RECORD_AUDIO is requested and 2 is returned. The
   * result arrives in the fragment's onRequestPermissionsResult.
   */
  public static int checkAndGrantForPhone(Activity activity, Fragment fragment) {
    List<String> ungranted = new ArrayList<>();
    for (String permission : PERMISSIONS_PHONE) {
      if (!checkPermission(activity, permission)) {
        ungranted.add(permission);
      }
    }

    if (ungranted.size() > 0) {
      fragment.requestPermissions(ungranted.toArray(new String[ungranted.size()]), 5000);
      return RET_PERMISSION_PROCESS_TO_GRANT;
    }

    return RET_PERMISSION_ALREADY_GRANTED;
  }

  /**
   * Follows the same flow as checkAndGrantForPhone over the five device permissions, so missing
   * storage, location, camera and audio permissions are all requested in one call.
   */
  public static int checkAndGrantForDevice(Activity activity, Fragment fragment) {
    List<String> ungranted = new ArrayList<>();
    for (String permission : PERMISSIONS_DEVICE) {
      if (!checkPermission(activity, permission)) {
        ungranted.add(permission);
      }
    }

    if (ungranted.size() > 0) {
      fragment.requestPermissions(ungranted.toArray(new String[ungranted.size()]),
          5000);
      return RET_PERMISSION_PROCESS_TO_GRANT;
    }
    return RET_PERMISSION_ALREADY_GRANTED;
  }

  // 判断必须要权限是否被授予
  public static boolean checkNormalPermissionForDevice(Activity activity) {
    // Returns at the first failing permission and never starts a request.
    for (String permission : PERMISSIONS_DEVICE) {
      if (!checkPermission(activity, permission)) {
        return false;
      }
    }
    return true;
  }

  public static boolean checkNormalPermissionForPhone(Activity activity) {
    for (String permission : PERMISSIONS_PHONE) {
      if (!checkPermission(activity, permission)) {
        return false;
      }
    }
    return true;
  }

  public static boolean checkDrawOverlayPermission(Activity activity) {
    return AndroidSystemHelper.hasDrawOverlayPermission(activity);
  }

  public static boolean checkWriteSettingPermission(Activity activity) {
    return AndroidSystemHelper.hasWriteSettingPermission(activity);
  }

  public static void goToDrawOverlayPermission(Activity activity) {
    AndroidSystemHelper.goToOverlayPermission(activity, activity.getPackageName());
  }

  public static void goToWriteSettingPermission(Activity activity) {
    AndroidSystemHelper.goToWriteSettingPermission(activity, activity.getPackageName());
  }

  /**
   * Requires both a grant and shouldShowRequestPermissionRationale being false, so the result is
   * false whenever a rationale is due, whatever the grant state.
   */
  private static boolean checkPermission(Activity activity, String permission) {
    if ((ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED)
        && (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission))) {
      return true;
    }
    return false;
  }

  public static boolean isIgnoringBatteryOptimizations(Context context) {
    PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
    // Asks PowerManager whether this app's own package is exempt from battery optimizations.
    return pm.isIgnoringBatteryOptimizations(context.getPackageName());
  }

  public static void showIgnoringBatteryPermission(Context context) {
    Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
    // The package: URI names this app, so the system dialog asks about this package specifically.
    intent.setData(Uri.parse("package:" + context.getPackageName()));
    context.startActivity(intent);
  }

  /**
   * Reads an app op by number through reflection and returns true only for MODE_ALLOWED. Any
   * exception, such as the method not existing, is printed and gives false.
   */
  public static boolean hasBackstagePopup(Context context) {
    boolean isOpen = false;
    AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
    try {
      // app op 10021 is queried through the hidden int-based checkOpNoThrow
      Method method = ops.getClass().getMethod(
          "checkOpNoThrow",
          new Class[]{int.class, int.class, String.class});

      int result = (int) method.invoke(ops, 10021, Process.myUid(), context.getPackageName());
      isOpen = (result == AppOpsManager.MODE_ALLOWED);
    } catch (Exception e) {
      e.printStackTrace();
    }

    return isOpen;
  }

  /**
   * 检查并请求overlay permission
   */
  public static void checkAndRequestOverlayPermissionIfNeeded(Activity activity) {
    // Opens the overlay settings screen only while overlay drawing is not allowed; the outcome
    // returns to onActivityResult with request code 1010.
    if (!Settings.canDrawOverlays(activity)) {
      Intent permissionIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
      activity.startActivityForResult(permissionIntent, 1010);
    }
  }

  /**
   * 检查并请求Write Setting permission
   */
  public static void checkAndRequestWriteSettingIfNeeded(Activity activity) {
    // Uses the same pattern for writing system settings and shares request code 1010, so the code
    // alone cannot tell the two results apart.
    if (!Settings.System.canWrite(activity)) {
      Intent permissionIntent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
      activity.startActivityForResult(permissionIntent, 1010);
    }
  }
}
