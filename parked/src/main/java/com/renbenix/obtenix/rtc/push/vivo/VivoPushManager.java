/*
 * Turns on vivo push and saves the device's registration id through QmPushManager. init returns
 * early if initialize throws; otherwise turnOnPush reports a state, and only state 0 leads to
 * reading getRegId and saving it.
 */
package com.renbenix.obtenix.rtc.push.vivo;

import android.content.Context;

import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.rtc.push.QmPushManager;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;

public class VivoPushManager {
    private static final VivoPushManager ourInstance = new VivoPushManager();

    private VivoPushManager() {
    }
    public static VivoPushManager getInstance() {
        return ourInstance;
    }

    public void init(Context context) {
        try {
            PushClient.getInstance(context).initialize();
        } catch (Exception e) {
            Logger.error("vivo push ex:" + e.getMessage());
            e.printStackTrace();
            // Returning here keeps turnOnPush from running on a client that failed to initialise.
            return;
        }

        //turn on push
        PushClient.getInstance(context).turnOnPush(new IPushActionListener() {
            @Override
            public void onStateChanged(int state) {
                Logger.info("vivo state:" + state);
                //通过IPushActionListener接口处理在每次打开客户端时调用vivo push接口后的回调结果
                if(0 != state){
                    Logger.error("vivo turnOn push failed:" + state);
                }
                else {
                    String clientId = PushClient.getInstance(context).getRegId();
                    sendRegTokenToServer(clientId);
                }
            }
        });
    }

    private void sendRegTokenToServer(String token) {
        Logger.debug("sending token to server. token:" + token);

        QmPushManager.getInstance().saveToken(token);
    }
}
