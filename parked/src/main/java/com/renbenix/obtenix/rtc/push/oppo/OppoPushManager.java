/*
 * Registers with the OPPO (HeyTap) push service and passes the returned token to QmPushManager.
 * init sets up the SDK and, only when the device supports push, registers with a key and secret
 * read from string resources, then requests notification permission. The register callback saves
 * the token only for response code 0. Any exception during setup is logged and swallowed, so the
 * caller carries on.
 */
package com.renbenix.obtenix.rtc.push.oppo;

import android.content.Context;

import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.renbenix.changjingmao.phone.R;
import com.renbenix.obtenix.context.ApplicationContext;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.rtc.push.QmPushManager;

public class OppoPushManager {
    private static final OppoPushManager ourInstance = new OppoPushManager();

    private OppoPushManager() {
    }
    public static OppoPushManager getInstance() {
        return ourInstance;
    }

    public void init(Context context) {
        try {
            HeytapPushManager.init(context, true);

            // On devices without support nothing is registered and no permission is requested.
            if (HeytapPushManager.isSupportPush(context)) {
                HeytapPushManager.register(context, getOppoAppKey(), getOppoAppSecret(), new ICallBackResultService() {
                    @Override
                    public void onRegister(int responseCode, String token) {
                        // Only code 0 counts as success; any other code is logged with the token
                        // and nothing is saved.
                        if (responseCode == 0) {
                            Logger.info("oppo register success");
                            sendRegTokenToServer(token);
                        } else {
                            Logger.error("oppo register failed:" + responseCode + "," + token);
                        }
                    }
                    @Override
                    public void onUnRegister(int i) {

                    }

                    @Override
                    public void onGetPushStatus(int i, int i1) {

                    }

                    @Override
                    public void onGetNotificationStatus(int i, int i1) {

                    }

                    @Override
                    public void onError(int responseCode, String message) {
                        Logger.error("oppo register error:" + responseCode + "," + message);
                    }

                    @Override
                    public void onSetPushTime(int i, String s) {

                    }
                });

                // Requested right after register is called, without waiting for the register
                // callback.
                HeytapPushManager.requestNotificationPermission();
            }
            else {
                Logger.error("oppo push not supported");
            }
        }
        catch (Exception ex) {
            Logger.error("oppo init failed, ex:" + ex.getMessage());
        }
    }

    /**
     * The key and secret are read from resources on each call, through the application held by
     * ApplicationContext.
     */
    private String getOppoAppKey() {
        return ApplicationContext.getApplication().getString(R.string.oppoPushAppKey);
    }

    private String getOppoAppSecret() {
        return ApplicationContext.getApplication().getString(R.string.oppoPushAppSecret);
    }

    private void sendRegTokenToServer(String token) {
        Logger.debug("sending token to server. token:" + token);

        QmPushManager.getInstance().saveToken(token);
    }
}
