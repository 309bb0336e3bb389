/*
 * Switches location to high-accuracy mode when it is not already in that mode. It broadcasts the
 * old and new modes, writes the secure setting, and then reads it back to report the outcome.
 * Location counts as open only in high-accuracy mode, so any other mode reads as closed and
 * triggers a switch.
 */
package com.renbenix.obtenix.permission;

import android.content.Context;
import android.content.Intent;
import android.os.UserManager;
import android.provider.Settings;

public class QmLocationHelper {
  private static final String MODE_CHANGING_ACTION =
      "com.android.settings.location.MODE_CHANGING";
  private static final String CURRENT_MODE_KEY     = "CURRENT_MODE";
  private static final String NEW_MODE_KEY         = "NEW_MODE";

  /**
   * @return 返回openLocation之后，当前定位权限是否打开
   */
  public static boolean openLocation(Context context) {
    if (isLocationOpen(context))
      return true;

    Intent intent = new Intent(MODE_CHANGING_ACTION);
    // The broadcast carries the mode read before the write as the current mode, and high accuracy
    // as the new one.
    int mode = getLocationMode(context);
    intent.putExtra(CURRENT_MODE_KEY, mode);
    mode = Settings.Secure.LOCATION_MODE_HIGH_ACCURACY;
    intent.putExtra(NEW_MODE_KEY, mode);

    context.sendBroadcast(intent);
    Settings.Secure.putInt(context.getContentResolver(),
        Settings.Secure.LOCATION_MODE, mode);

    return isLocationOpen(context);
  }

  private static boolean isLocationRestricted(Context context) {
    UserManager userManager
        = (UserManager) context.getSystemService(Context.USER_SERVICE);
    return userManager.hasUserRestriction(UserManager.DISALLOW_SHARE_LOCATION);
  }

  private static int getLocationMode(Context context) {
    // An absent setting reads as LOCATION_MODE_OFF, so isLocationOpen returns false and
    // openLocation attempts the switch.
    return Settings.Secure.getInt(context.getContentResolver(),
        Settings.Secure.LOCATION_MODE,
        Settings.Secure.LOCATION_MODE_OFF);

  }

  public static boolean isLocationOpen(Context context) {
    return getLocationMode(context) == Settings.Secure.LOCATION_MODE_HIGH_ACCURACY;
  }
}
