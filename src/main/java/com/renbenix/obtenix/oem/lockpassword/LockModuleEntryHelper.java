/*
 * Runs a task behind the configured lock password. With no password set, the task runs at once.
 * Otherwise the password dialog opens, and a wrong entry shows a failure toast.
 */
package com.renbenix.obtenix.oem.lockpassword;

import android.app.Activity;
import android.text.TextUtils;

import com.renbenix.obtenix.config.AppConfigFactory;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.publiclibrary.R;
import com.renbenix.obtenix.ui.toast.ToastManager;

public class LockModuleEntryHelper {
    /**
     * 如果设置了密码，通过密码授权来运行，若没设置直接运行
     *
     * @param activity      可以为null
     * @param runWhenPassed 校验通过后运行的任务
     */
    public static void runWithLockCheck(Activity activity, Runnable runWhenPassed) {
        String authPassword = AppConfigFactory.getAppConfigBean().getOemLockModuleEntryPassword();

        if (TextUtils.isEmpty(authPassword)) {
            //未设置密码，则直接运行
            if (null != runWhenPassed) {
                runWhenPassed.run();
            } else {
                Logger.warn("run task is empty");
            }
            return;
        }

        // Only the password path needs an Activity, so a null activity works when no password is
        // configured. With a password set, a null activity drops the task after logging an error.
        if (null == activity) {
            Logger.error("activity null");
            return;
        }

        LockModuleEntryDialogManager.getInstance()
                .triggerAuthMode(activity,
                        authPassword,
                        runWhenPassed,
                        new Runnable() {
                            @Override
                            public void run() {
                                // A failed check only shows this toast; the task is not run or
                                // retried.
                                ToastManager.showUiToastLong(activity.getString(R.string.verify_failed));
                            }
                        });
    }
}
