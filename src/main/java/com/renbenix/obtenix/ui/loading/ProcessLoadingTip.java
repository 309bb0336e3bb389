/*
 * Shows and clears a loading message as an application toast. Each call is posted to the UI
 * thread, so callers may be on any thread, and any exception is logged rather than thrown. show,
 * showWebLoading and close all use the same message ID. close sends an empty text under that ID.
 */
package com.renbenix.obtenix.ui.loading;

import android.text.TextUtils;

import com.renbenix.obtenix.application.StringsValue;
import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.publiclibrary.R;
import com.renbenix.obtenix.ui.toast.ApplicationToastManager;
import com.renbenix.obtenix.ui.toast.ToastManager;

public class ProcessLoadingTip {
    private static final String TOAST_MSG_ID = "ProcessLoadingTip";

    public static void show(int stringID)
    {
        // Resolves the resource ID to text and reuses the String overload, so an empty result
        // shows nothing.
        String text = StringsValue.getStringByID(stringID);
        show(text);
    }

    public static void show(String text)
    {
        ApplicationContext.runOnUiThread(() -> {
            try
            {
                // Null or empty text is skipped here, unlike close, which sends an empty string
                // under the same ID.
                if(!TextUtils.isEmpty(text)) {
                    ApplicationToastManager.ToastInfo toastInfo = new ApplicationToastManager.ToastInfo(text, 0L,
                            TOAST_MSG_ID);
                    ToastManager.showApplicationToast(toastInfo);
                }
            }catch (Exception ex)
            {
                Logger.error("ex:" + ex.getMessage());
                ex.printStackTrace();
            }
        });

    }

    public static void close() {
        ApplicationContext.runOnUiThread(() -> {
            try {
                ApplicationToastManager.ToastInfo toastInfo = new ApplicationToastManager.ToastInfo("", 0L,
                        TOAST_MSG_ID);
                ToastManager.showApplicationToast(toastInfo);
            } catch (Exception ex) {
                Logger.error("ex:" + ex.getMessage());
                ex.printStackTrace();
            }
        });
    }

    public static void showWebLoading(){
        // The text is resolved on the caller's thread before posting. The toast then gets 10000
        // where show passes 0L.
        final String msg=StringsValue.getStringByID(R.string.loading);
        ApplicationContext.runOnUiThread(() -> {
            try {
                ApplicationToastManager.ToastInfo toastInfo = new ApplicationToastManager.ToastInfo(msg, 10000,
                        TOAST_MSG_ID);
                ToastManager.showApplicationToast(toastInfo);
            } catch (Exception ex) {
                Logger.error("ex:" + ex.getMessage());
                ex.printStackTrace();
            }
        });
    }

}
