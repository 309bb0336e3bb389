/*
 * Shows a long "call preparing" toast while a background call is being set up, and removes it on
 * request. A "bgcallProcessShow" entry in the host application's global map is the shared flag
 * that the tip is up. Both public methods post their work to the UI thread, so the flag check, the
 * toast handle and the map update all happen there in order. Show does nothing while the flag is
 * set or a call session is active. Hide acts only while the flag is set, so a second hide finds no
 * flag and does nothing.
 */
package com.renbenix.obtenix.phone.ui.controller;

import android.widget.Toast;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.obtenix.application.StringsValue;
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.CallSessionManager;
import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext;
import com.renbenix.obtenix.log.CalledByLogMsgHelper;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager;
import com.renbenix.obtenix.ui.toast.ToastManager;

public class BackgroundCallLoadingDisplayController {
    /**
     * Handle of the toast now shown, kept so hide can close it later; it is written and cleared
     * only inside the UI-thread runnables.
     */
    private static Toast callPreparingToast;

    public static void showBackgroundCallLoadingDisplayUnlessNotNeed() {
        Logger.info("showBackgroundCallLoadingDisplayUnlessNotNeed");

        ApplicationContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A set flag means a preparing toast is already up, so no second one is shown; an
                // active call session also suppresses the tip.
                if ((SdkInterfaceManager.getHostApplicationItf().getGlobalMap()
                        .get("bgcallProcessShow") != null) ||
                (CallSessionManager.getInstance().isInCallSession())) {
                    Logger.warn("already in call");
                    return;
                }

                // Closes any toast left from an earlier show before the handle is overwritten, so
                // that toast is not lost untracked.
                cancelCallPreparingTipToast();

                callPreparingToast = ToastManager.showUiToastCurrentThread(
                        StringsValue.getStringByID(R.string.call_preparing_tip),
                        Toast.LENGTH_LONG);

                // Set only after the toast is shown; until hide removes it, later show calls
                // return early at the check above.
                SdkInterfaceManager.getHostApplicationItf().getGlobalMap().put(
                        "bgcallProcessShow", "1");
            }
        });
    }

    public static void hideBackgroundCallLoadingDisplay() {
        Logger.info("hideBackgroundCallLoadingDisplay, "
                + new CalledByLogMsgHelper().getUpperLevelCalledByLog());

        ApplicationContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (SdkInterfaceManager.getHostApplicationItf().getGlobalMap()
                        .get("bgcallProcessShow") != null) {
                    cancelCallPreparingTipToast();

                    SdkInterfaceManager.getHostApplicationItf().getGlobalMap().remove(
                            "bgcallProcessShow");
                }
            }
        });
    }

    private static void cancelCallPreparingTipToast() {
        Logger.info("cancelCallPreparingTipTask");

        if (callPreparingToast != null) {
            ToastManager.closeToast(callPreparingToast);
            callPreparingToast = null;
        }
    }
}
