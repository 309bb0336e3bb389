/*
 * Shows and hides a long toast telling the user a background call is being prepared. The key
 * bgcallProcessShow in the host global map marks that the tip is up: show sets it and does nothing
 * while it is set or a call session is active, and hide clears it. Both do their work on the UI
 * thread, which is the only place the static toast field is read or written.
 */
package com.renbenix.obtenix.ui.controller;

import android.widget.Toast;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.obtenix.application.StringsValue;
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.CallSessionManager;
import com.renbenix.obtenix.context.ApplicationContext;
import com.renbenix.obtenix.log.CalledByLogMsgHelper;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager;
import com.renbenix.obtenix.ui.toast.ToastManager;

public class BackgroundCallLoadingDisplayController {
    public static void showBackgroundCallLoadingDisplayUnlessNotNeed() {
        Logger.info("showBackgroundCallLoadingDisplayUnlessNotNeed");
        ApplicationContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Object bgcallProcessShow =
                        SdkInterfaceManager.getHostApplicationItf().getGlobalMap().get("bgcallProcessShow");
                // The flag stays set after the toast times out on its own, so the tip cannot be
                // shown again until hide has run.
                if (bgcallProcessShow != null || CallSessionManager.getInstance().isInCallSession()) {
                    Logger.warn("already in call");
                    return;
                }
                // Closing any earlier toast first keeps at most one tip reference held.
                cancelCallPreparingTipToast();

                callPreparingToast = ToastManager.showUiToastCurrentThread(
                        StringsValue.getStringByID(R.string.call_preparing_tip),
                        Toast.LENGTH_LONG);
                SdkInterfaceManager.getHostApplicationItf().getGlobalMap().put("bgcallProcessShow", "1");
            }
        });
    }

    // if the call preparing tip is showing, cancel it and clear its flag
    public static void hideBackgroundCallLoadingDisplay() {
        // Logs who called this method, to trace what ended the tip.
        Logger.info("hideBackgroundCallLoadingDisplay" + ", " + new CalledByLogMsgHelper().getUpperLevelCalledByLog());
        ApplicationContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Object bgcallProcessShow =
                        SdkInterfaceManager.getHostApplicationItf().getGlobalMap().get("bgcallProcessShow");
                // When the flag is absent this returns at once and leaves the toast field
                // untouched.
                if (bgcallProcessShow == null) {
                    return;
                }
                cancelCallPreparingTipToast();
                SdkInterfaceManager.getHostApplicationItf().getGlobalMap().remove("bgcallProcessShow");
            }
        });
    }

    /**
     * Last tip shown by show; null before the first show and after each cancel.
     */
    private static Toast callPreparingToast;

    private static void cancelCallPreparingTipToast() {
        Logger.info("cancelCallPreparingTipTask");
        // Nulling the field after closing makes repeated cancels no-ops.
        if (callPreparingToast != null) {
            ToastManager.closeToast(callPreparingToast);
            callPreparingToast = null;
        }
    }
}
