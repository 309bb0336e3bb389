/*
 * Obtains a Huawei HMS push token and passes it to QmPushManager.saveToken. getHuaWeiPushToken
 * starts a new thread that reads the app id from the AppGallery Connect config, asks HmsInstanceId
 * for a token with the "HCM" scope, and forwards the token only when it is non-empty. A failed
 * request is only logged. The instance is an eagerly created singleton.
 */
package com.renbenix.obtenix.rtc.push.huawei;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.rtc.push.QmPushManager;

public class HuaWeiPushManager {
    /**
     * Built when the class loads, so getInstance never returns null and needs no locking.
     */
    private static final HuaWeiPushManager ourInstance = new HuaWeiPushManager();

    private static final String TAG = "HuaWeiPushManager";

    private HuaWeiPushManager() {
    }

    public static HuaWeiPushManager getInstance() {
        return ourInstance;
    }

    public void init(Application app) {
    }

    public void hwPushConnect(Activity context) {
    }

    public void getHuaWeiPushToken(Context context){
        getToken(context);
    }

    /**
     * Fetches the push token on a background thread.
     */
    private void getToken(final Context context) {
        Logger.info("getToken:begin");
        // get token
        new Thread() {
            @Override
            public void run() {
                try {
                    //从agconnect-services.json文件中读取appId
                    String appId = AGConnectServicesConfig.fromContext(context).getString("client/app_id");
                    //输入token标识"HCM"
                    String tokenScope = "HCM";
                    String token = HmsInstanceId.getInstance(context).getToken(appId, tokenScope);
                    // 判断token是否为空
                    if(!TextUtils.isEmpty(token)) {
                        sendRegTokenToServer(token);
                    }
                    Logger.info("get token:" + token);
                } catch (ApiException e) {
                    // Only ApiException is caught here; any other exception ends the worker
                    // thread.
                    Logger.error("get token failed, " + e);
                }
            }
        }.start();
    }

    private void sendRegTokenToServer(String token) {
        Log.i(TAG, "sending token to server. token:" + token);
        QmPushManager.getInstance().saveToken(token);
    }
}
