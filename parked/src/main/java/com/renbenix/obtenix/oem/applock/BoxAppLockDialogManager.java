/*
 * Shows at most one lock-tip dialog at a time, process-wide, when the box app is reported locked,
 * and closes it on request. The singleton's single field holds the dialog currently tracked, and
 * both public methods are synchronized on the instance, so the check-then-create in one and the
 * dismiss-then-clear in the other do not interleave. A new dialog can be created only after the
 * field is cleared by a dialog callback or by dismissDialog.
 */
package com.renbenix.obtenix.oem.applock;

import android.app.Activity;

import com.renbenix.obtenix.boxapp.BoxAppLockHelper;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.ui.dialog.base.BaseTimeOutButtonDialog;

public class BoxAppLockDialogManager {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final BoxAppLockDialogManager ourInstance = new BoxAppLockDialogManager();

    public static BoxAppLockDialogManager getInstance() {
        return ourInstance;
    }

    private BoxAppLockDialogManager() {
    }

    /**
     * Non-null while a dialog created here has not yet been cleared; it is the guard that stops
     * dialogs from stacking.
     */
    private BoxAppLockTimeOutTipDialog boxAppLockTimeOutTipDialog = null;

    /**
     * The lock state is queried fresh on every call, and nothing happens if it is unlocked. If a
     * dialog is already tracked the call returns early, so the dismissCallback passed in that
     * second call is never run.
     */
    public synchronized void showBoxAppLockedDialogIfNeeded(Activity activity, Runnable dismissCallback) {
        boolean needShowDialog = new BoxAppLockHelper().isBoxAppLocked();
        if (needShowDialog) {
            if (boxAppLockTimeOutTipDialog != null) {
                return;
            }
            boxAppLockTimeOutTipDialog = new BoxAppLockTimeOutTipDialog(activity);
            boxAppLockTimeOutTipDialog.setOnTimeoutTipDialogListener(new BaseTimeOutButtonDialog.OnTimeoutTipDialogListener() {
                @Override
                public void onPrevent() {
                    Logger.info("prevent");
                    // The reference is cleared before the callback runs, so a call made from the
                    // callback can create a new dialog; a null callback is skipped.
                    boxAppLockTimeOutTipDialog = null;
                    if (dismissCallback != null) {
                        dismissCallback.run();
                    }
                }

                @Override
                public void onAllow() {
                    // Only clears the reference; dismissCallback is not run on this path.
                    boxAppLockTimeOutTipDialog = null;
                    Logger.error("THIS SHOULD NOT HAPPEN");
                }
            });
            boxAppLockTimeOutTipDialog.show();
        }
    }

    public synchronized void dismissDialog() {
        // If dismiss throws, the exception is logged and the field stays set, because the null
        // assignment comes after dismiss.
        try {
            if (boxAppLockTimeOutTipDialog != null) {
                boxAppLockTimeOutTipDialog.dismiss();
                boxAppLockTimeOutTipDialog = null;
            }
        } catch (Exception e) {
            Logger.error("ex:" + e.getMessage());
            e.printStackTrace();
        }
    }
}
