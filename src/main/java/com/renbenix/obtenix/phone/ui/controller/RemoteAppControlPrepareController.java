/*
 * Runs a countdown on the main looper after a tap on remote app control, then opens the
 * remote-control app if it is installed, or a web page about it if not. init must supply the
 * button and status text before any click, because the handler callback writes to both. destroy
 * nulls the handler so that queued messages return at once. Each message either shows the
 * remaining count and posts the next one a second later, or, once the count is spent, re-enables
 * the button and launches the target.
 */
package com.renbenix.obtenix.phone.ui.controller;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.common.bean.FriendInfo;
import com.renbenix.obtenix.api.WebApi;
import com.renbenix.obtenix.api.WebApiHelper;
import com.renbenix.obtenix.application.StringsValue;
import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext;
import com.renbenix.obtenix.os.pkg.AppApkHelper;
import com.renbenix.obtenix.phone.remotecontrol.signalingcontrol.remotesetting.RemoteSettingHelper;
import com.renbenix.obtenix.webview.WebviewPhoneHelper;

public class RemoteAppControlPrepareController {
    private final int REMOTE_APP_PREPARE_TIME_COUNT = 10;
    private View remoteAppControlBtn;
    private TextView remoteAppControlStatus;
    private int count = REMOTE_APP_PREPARE_TIME_COUNT;
    /**
     * Trace from a click: count starts at 10 and the first message has no delay, so (10) down to
     * (1) show one second apart, with a decrement after each. The eleventh message sees 0, clears
     * the text, enables the button and launches about ten seconds after the click. Count then
     * becomes -1 and no further message is posted.
     */
    private Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // Tests the field, not the message, so messages still queued after destroy are
            // consumed without touching the views that destroy released.
            if (handler == null) {
                return true;
            }

            if (count > 0) {
                remoteAppControlStatus.setText(StringsValue.getStringByID(
                        R.string.remote_app_control_waiting) + "(" + count + ")");
                remoteAppControlBtn.setEnabled(false);
                handler.sendEmptyMessageDelayed(0, 1000);
            } else {
                remoteAppControlStatus.setText("");
                remoteAppControlBtn.setEnabled(true);

                // A missing package sends the user to a web page whose URL is built from the
                // remote-control web URL plus the app's basic info parameters.
                if (!AppApkHelper.isApplicationInstalled(ApplicationContext.getContext(),
                        "com.sand.airmirror")) {

                    String title = StringsValue.getStringByID(R.string.remote_app_control);
                    String url = WebApiHelper.buildWebApiUrlWithHostUrlAndApiAppBasicInfoParams(
                            WebApi.APP_REMOTE_CONTROL_WEB_URL);

                    new WebviewPhoneHelper().openUrlWithWebviewPhone(url, title);
                } else {
                    AppApkHelper.openApp(ApplicationContext.getContext(),
                            "com.sand.airmirror");
                }
            }

            count--;
            return true;
        }
    });

    public void init(View remoteAppControlBtn, TextView remoteAppControlStatus) {
        this.remoteAppControlBtn = remoteAppControlBtn;
        this.remoteAppControlStatus = remoteAppControlStatus;
    }

    public void destroy() {
        handler = null;
        this.remoteAppControlBtn = null;
        this.remoteAppControlStatus = null;
    }

    public void clickToOpenRemoteControlApp(FriendInfo callFriendInfo) {
        RemoteSettingHelper rmh = new RemoteSettingHelper();
        // Requests the remote settings for the called friend before the countdown. Resetting count
        // lets a later click run a full countdown again.
        rmh.getSettings(callFriendInfo, true);
        count = REMOTE_APP_PREPARE_TIME_COUNT;
        handler.sendEmptyMessageDelayed(0, 0);
    }
}
