/*
 * Runs a ten-step countdown on the main looper before opening a remote control app, or a web page
 * when that app is not installed. The caller binds the button and status text with init, starts
 * with clickToOpenRemoteControlApp, and calls destroy when done. During the countdown the button
 * is disabled and the status shows the remaining count, and both are restored when it ends.
 */
package com.renbenix.obtenix.ui.controller;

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
import com.renbenix.obtenix.context.ApplicationContext;
import com.renbenix.obtenix.os.pkg.AppApkHelper;
import com.renbenix.obtenix.phone.remotecontrol.signalingcontrol.remotesetting.RemoteSettingHelper;
import com.renbenix.obtenix.webview.WebviewPhoneHelper;

public class RemoteAppControlPrepareController {
    /**
     * Number of one-second ticks shown before the app or page is opened.
     */
    private final int REMOTE_APP_PREPARE_TIME_COUNT = 10;
    private View remoteAppControlBtn;
    private TextView remoteAppControlStatus;
    private int count = REMOTE_APP_PREPARE_TIME_COUNT;
    private Handler handler;

    public void clickToOpenRemoteControlApp(FriendInfo friendInfo) {
        RemoteSettingHelper remoteSettingsHelper = new RemoteSettingHelper();
        // Requests the remote settings for the friend's topic; the countdown is started right
        // after this call returns.
        remoteSettingsHelper.getSettings(friendInfo.getTopic_tome(), true);
        count = REMOTE_APP_PREPARE_TIME_COUNT;
        // A zero delay posts the first tick at once. Trace: ticks show 10 down to 1, one second
        // apart, the message seen with count 0 opens the target, and count ends at -1 with nothing
        // rescheduled.
        handler.sendEmptyMessageDelayed(0, 0);
    }

    public RemoteAppControlPrepareController(){
        // counts down once per second, then opens the remote control app or its web page
        handler = new Handler(Looper.getMainLooper(),
                (Message msg) -> {
                    // After destroy, messages already in the queue still arrive and stop here,
                    // which ends the chain.
                    if (handler == null) {
                        return true;
                    }
                    if (count > 0) {
                        remoteAppControlStatus.setText(StringsValue.getStringByID(R.string.remote_app_control_waiting) + "(" + count + ")");
                        remoteAppControlBtn.setEnabled(false);
                        handler.sendEmptyMessageDelayed(0, 1000);
                    } else {
                        remoteAppControlStatus.setText("");
                        remoteAppControlBtn.setEnabled(true);
                        // Opens the app under the fixed package name if it is installed, otherwise
                        // the web page built from WebApi.APP_REMOTE_CONTROL_WEB_URL with the app's
                        // basic info parameters.
                        if(!AppApkHelper.isApplicationInstalled(ApplicationContext.getContext(), "com.sand.airmirror")) {
                            String title = StringsValue.getStringByID(R.string.remote_app_control);
                            String url = WebApiHelper.buildWebApiUrlWithHostUrlAndApiAppBasicInfoParams(WebApi.APP_REMOTE_CONTROL_WEB_URL);
                            WebviewPhoneHelper helper = new WebviewPhoneHelper();
                            helper.openUrlWithWebviewPhone(url, title);
                        } else {
                            AppApkHelper.openApp(ApplicationContext.getContext(), "com.sand.airmirror");
                        }
                    }
                    // Runs after every tick, including the final one, which is why count ends
                    // below zero.
                    count--;
                    return true;
                });
    }

    public void destroy() {
        handler = null;
        remoteAppControlBtn = null;
        remoteAppControlStatus = null;
    }

    /**
     * Must be called before clickToOpenRemoteControlApp, because the ticks write to these views
     * without null checks.
     */
    public void init(View remoteAppControlBtn, TextView remoteAppControlStatus) {
        this.remoteAppControlBtn = remoteAppControlBtn;
        this.remoteAppControlStatus = remoteAppControlStatus;
    }
}
