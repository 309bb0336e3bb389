/*
 * Singleton that fetches this device's HMS push token on a background thread and passes any
 * non-empty token to QmPushManager to be saved. Both init and hwPushConnect are empty, so
 * getHuaWeiPushToken is the only entry point that does anything.
 */
package com.renbenix.obtenix.phone.rtc.push.huawei;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.phone.rtc.push.QmPushManager;

public class HuaWeiPushManager {
    private static final String TAG = "HuaWeiPushManager";
    private static final HuaWeiPushManager ourInstance = new HuaWeiPushManager();

    public static HuaWeiPushManager getInstance() {
        return ourInstance;
    }

    private HuaWeiPushManager() {
    }


    public void init(Application application) {
    }

    public void getHuaWeiPushToken(Context context) {
        getToken(context);
    }

    private void getToken(final Context context) {
        Logger.info("getToken:begin");
        // A new thread is started on each call, so repeated calls each run a separate fetch and
        // may each save a token.
        new Thread() {
            @Override
            public void run() {
                try {
                    // The app id is read from the AGConnect config bundled with the app, under the
                    // key "client/app_id".
                    String appId = AGConnectServicesConfig.fromContext(context).getString("client/app_id");
                    String token = HmsInstanceId.getInstance(context).getToken(appId, "HCM");
                    // A null or empty token is not saved. It only shows up as present:false in the
                    // log below.
                    if (!TextUtils.isEmpty(token)) {
                        sendRegTokenToServer(token);
                    }
                    Logger.info("huawei push token fetched, present:" + !TextUtils.isEmpty(token));
                } catch (ApiException e) {
                    Logger.error("get token failed, " + e);
                }
            }
        }.start();
    }

    private void sendRegTokenToServer(String token) {
        // Logs whether a token is present, never the token itself.
        Logger.info("huawei push token save, present:" + !TextUtils.isEmpty(token));
        QmPushManager.getInstance().saveToken(token);
    }

    public void hwPushConnect(Activity activity) {
    }
}
