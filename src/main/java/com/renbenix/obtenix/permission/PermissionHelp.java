/*
 * Shows a long toast saying that a permission is needed to change the photo, with a separate
 * message for the never-ask-again case. The text comes from string resources, and the toast uses
 * the application context.
 */
package com.renbenix.obtenix.permission;

import android.content.Context;
import android.widget.Toast;

import com.renbenix.obtenix.publiclibrary.R;

public class PermissionHelp {

  public static void noPermissionDefaultTips(Context ctx) {
    showTips(ctx, R.string.change_photo_need_permission);
  }

  public static void noPermissionDefaultTipsInNeverAsk(Context ctx) {
    showTips(ctx, R.string.change_photo_need_permission_in_never_ask);
  }

  private static void showTips(Context ctx, int id) {
    Toast.makeText(ctx.getApplicationContext(), ctx.getString(id), Toast.LENGTH_LONG).show();
  }
}
