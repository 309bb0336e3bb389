/*
 * Shows at most one subscription-expired dialog at a time, or a long toast when no activity is
 * available, and lets callers dismiss it. The dialog reference is the shared state.
 * showDialogIfNeeded creates a dialog only while that reference is null. The dialog's prevent and
 * allow callbacks, dismissDialog and any creation error each set it back to null, so a later call
 * can show a new dialog.
 */
package com.renbenix.obtenix.vipinfo;

import android.app.Activity;

import com.renbenix.obtenix.application.StringsValue;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.publiclibrary.R;
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.CallSessionManager;
import com.renbenix.obtenix.ui.dialog.base.OnTimeoutTipDialogListener;
import com.renbenix.obtenix.ui.toast.ToastManager;

public class SubscriptionExpiredDialogManager {
    private static final SubscriptionExpiredDialogManager ourInstance = new SubscriptionExpiredDialogManager();

    public static SubscriptionExpiredDialogManager getInstance() {
        return ourInstance;
    }

    private SubscriptionExpiredTimeOutDialog timeOutTipDialog = null;

    private SubscriptionExpiredDialogManager() {
    }

    public synchronized void showDialogIfNeeded(Activity activity, Runnable dismissCallback) {
        // During a monitoring call no tip of either kind is shown.
        if(CallSessionManager.getInstance().isMonitoringCall()) {
            Logger.info("monitoring call, not vip expired tip");
            return;
        }
        if(timeOutTipDialog == null) {
            if(activity == null) {
                // With no activity to host a dialog, the text goes to a long toast. The reference
                // stays null, so the next call tries again.
                ToastManager.showUiToastLong(StringsValue.getStringByID((R.string.vip_expired_tip)));
                return;
            }
            try {
                timeOutTipDialog = new SubscriptionExpiredTimeOutDialog(activity);
                timeOutTipDialog.setOnTimeoutTipDialogListener(new OnTimeoutTipDialogListener() {
                    @Override
                    public void onPrevent() {
                        Logger.info("prevent");
                        // Clearing the reference before running dismissCallback lets that
                        // callback, or any later call, show the dialog again.
                        timeOutTipDialog = null;
                        if(dismissCallback != null) {
                            dismissCallback.run();
                        }
                    }

                    @Override
                    public void onAllow() {
                        timeOutTipDialog = null;
                        Logger.error("THIS SHOULD NOT HAPPEN");
                    }
                });
                timeOutTipDialog.show();
            } catch(Exception e) {
                Logger.error("ex:"+e.getMessage());
                e.printStackTrace();
                // A failed construction or show leaves no dialog, so the reference is reset and
                // later attempts are not blocked.
                timeOutTipDialog = null;
            }
        }
    }


    public synchronized void dismissDialog() {
        try {
            if(timeOutTipDialog != null) {
                timeOutTipDialog.dismiss();
                timeOutTipDialog = null;
            }
        } catch(Exception e) {
            Logger.error("ex:"+e.getMessage());
            e.printStackTrace();
        }
    }
}
