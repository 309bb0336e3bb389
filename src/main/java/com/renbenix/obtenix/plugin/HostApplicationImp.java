/*
 * Lets a plugin reach the host app. Sound playback, silent log upload and the application context
 * are forwarded to the MyApplication singleton, and hostMethod dispatches string-named actions to
 * host features. hostMethod needs a non-null action, since it calls action.equals first, and its
 * matching is exact and case-sensitive.
 */
package com.renbenix.obtenix.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.obtenix.MyApplication;
import com.renbenix.obtenix.application.ActivityListManager;
import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext;
import com.renbenix.obtenix.phone.update.PhoneUpdateVersionManager;
import com.renbenix.obtenix.phone.uploadlog.UploadLogHelper;
import com.renbenix.obtenix.qmsdk.plugincommon.HostApplicationItf;

/**
 * @ Description: 插件访问宿主应用接口
 */
public class HostApplicationImp implements HostApplicationItf {
    @Override
    public void playTipSound() {
        MyApplication.application.playTipSound();
    }

    @Override
    public void playMedicationSound() {
        MyApplication.application.playMedicationSound();
    }

    @Override
    public void uploadLog() {
        new UploadLogHelper().uploadLogSilently();
    }

    @Override
    public Context getApplication() {
        return MyApplication.application;
    }

    @Override
    public Object hostMethod(String action, String param, Handler notifyHandler) {
        // Only getStartIntent, getDefaultIcon, get_app_name, a payByZFB with no current activity
        // and isIgnoreBatteryOption return something other than "ok". Every other action, known or
        // unknown, falls through to "ok"; for example, playNewOrder plays the tip sound and
        // returns "ok".
        if (action.equals("getStartIntent")) {
            return MyApplication.application.getStartIntent();
        } else if (action.equals("getDefaultIcon")) {
            Intent.ShortcutIconResource iconResource = new Intent.ShortcutIconResource();
            iconResource.packageName = MyApplication.application.getPackageName();
            // getResourceName gives the fully qualified "package:type/entry" form, which is the
            // form ShortcutIconResource.resourceName holds.
            iconResource.resourceName = MyApplication.application.getResources().getResourceName(
                    R.drawable.pic_contact_photo_onlie);
            return iconResource;
        } else if (action.equals("get_app_name")) {
            return MyApplication.application.getString(R.string.app_name);
        } else if (action.equals("playNewOrder")) {
            MyApplication.application.playTipSound();
        } else if (action.equals("payByZFB")) {
            // This payment needs a foreground activity; with none, the method returns "error" and
            // payByZFB is never called.
            Activity activity = ActivityListManager.getInstance().getCurrent();
            if(activity == null) {
                return "error";
            }
            MyApplication.application.payByZFB(activity, param, notifyHandler);
        } else if (action.equals("payByWX")) {
            // This payment takes the application context instead of an activity, so it has no
            // "error" branch.
            MyApplication.application.payByWX(ApplicationContext.getApplication(), param, notifyHandler);
        } else if (action.equals("check_main_update")) {
            PhoneUpdateVersionManager.getInstance().checkPhoneUpdate(ActivityListManager.getInstance().getCurrent(), false, null, null);
        } else if (action.equals("isIgnoreBatteryOption")) {
            return "done";
        }
        return "ok";
    }
}
