/*
 * Shows the upload start and finish tips as toasts on the main thread in response to two message
 * codes. It is bound to the main looper in its constructor, so worker threads can send
 * EVENT_UPLOAD_START_TIP or EVENT_UPLOAD_END_TIP and the toasts still appear on the UI thread.
 */
package com.renbenix.obtenix.uploadlog;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.renbenix.obtenix.ui.toast.ToastManager;

public class UploadLogUiTipHandler extends Handler {
    public static final int EVENT_UPLOAD_START_TIP = 1;
    public static final int EVENT_UPLOAD_END_TIP = 2;
    String beginUploadTip;
    String endUploadTip;

    public UploadLogUiTipHandler(String beginUploadTip, String endUploadTip) {
        super(Looper.getMainLooper());
        this.beginUploadTip = beginUploadTip;
        this.endUploadTip = endUploadTip;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case EVENT_UPLOAD_START_TIP:
                // An empty or null tip skips the toast, so a caller can pass no text to suppress
                // either tip. Other message codes are ignored.
                if (!TextUtils.isEmpty(beginUploadTip)) {
                    ToastManager.showUiToast(beginUploadTip);
                }
                break;
            case EVENT_UPLOAD_END_TIP:
                if (!TextUtils.isEmpty(endUploadTip)) {
                    ToastManager.showUiToast(endUploadTip);
                }
                break;
        }
    }
}
