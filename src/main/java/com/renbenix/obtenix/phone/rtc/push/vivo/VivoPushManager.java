/*
 * Starts vivo push once the user has accepted the privacy agreement. It initializes the vivo
 * PushClient with a config that records that consent, checks the manifest, and then turns push on.
 * When the turn-on listener reports state 0 or 1, it asks the SDK for the registration id and
 * passes a non-empty id to QmPushManager.saveToken. One instance, created eagerly, is shared
 * through getInstance. Only the application context of the Context passed to init is used.
 */
package com.renbenix.obtenix.phone.rtc.push.vivo;

import android.content.Context;

import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.phone.firstuse.FirstUseGuideStorage;
import com.renbenix.obtenix.phone.rtc.push.QmPushManager;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.vivo.push.PushConfig;
import com.vivo.push.listener.IPushQueryActionListener;

/**
 * 描述：vivo推送管理类
 */
public class VivoPushManager {

    /**
     * Created when the class is initialized, so getInstance needs no locking and always returns
     * this same object.
     */
    private static final VivoPushManager ourInstance = new VivoPushManager();

    public static VivoPushManager getInstance() {
        return ourInstance;
    }

    private VivoPushManager() {
    }

    public void init(Context context) {

        // The SDK client is bound to the application context rather than to whatever Context the
        // caller passed in.
        final Context appContext = context.getApplicationContext();

        // 在用户未同意隐私协议前不执行 vivo SDK 操作，
        // 因此 vivo 整套流程在首次使用协议完成后再初始化。
        final boolean privacyAgreement = FirstUseGuideStorage.getInstance().isPrivacyAgreementDone();
        // Without consent, init returns before PushClient is touched at all, so init must be
        // called again after consent for push to start.
        if (!privacyAgreement) {
            Logger.info("vivo push privacyAgreement=false, skip init");
            return;
        }

        final PushClient pushClient = PushClient.getInstance(appContext);
        // An exception while logging or calling initialize ends init here, so checkManifest and
        // turnOnPush run only after a successful initialize.
        try {
            Logger.info("vivo push init start version=" + pushClient.getVersion()
                    + " support=" + pushClient.isSupport()
                    + " privacyAgreement=" + privacyAgreement);

            PushConfig.Builder builder = new PushConfig.Builder()
                    .agreePrivacyStatement(privacyAgreement);
            PushConfig pushConfig = builder.build();
            pushClient.initialize(pushConfig);
        } catch (Exception e) {
            Logger.error("vivo push init ex:" + e.getMessage());
            e.printStackTrace();
            return;
        }

        // A failed manifest check is only logged; the flow still goes on to turnOnPush.
        try {
            pushClient.checkManifest();
            Logger.info("vivo push checkManifest=ok");
        } catch (Exception e) {
            Logger.error("vivo push checkManifest=fail error=" + e.getMessage());
        }

        // Results arrive through the listener; it reads the final locals pushClient and
        // privacyAgreement captured from init.
        pushClient.turnOnPush(new IPushActionListener() {
            @Override
            public void onStateChanged(int state) {
                Logger.info("vivo push turnOn state=" + state
                        + " support=" + pushClient.isSupport()
                        + " privacyAgreement=" + privacyAgreement);
                // Only states 0 and 1 count as success. Any other value is logged, and no
                // registration id is requested or retried.
                if (state == 0 || state == 1) {

                    //开启成功，获取regId
                    //把regId保存到服务器
                    pushClient.getRegId(new IPushQueryActionListener() {
                        @Override
                        public void onSuccess(String regId) {
                            // A null or empty id is only logged, so saveToken never receives it
                            // from this path.
                            boolean regIdPresent = regId != null && regId.length() > 0;
                            Logger.info("vivo push getRegId success regIdPresent="
                                    + regIdPresent
                                    + " regIdLength=" + (regId == null ? 0 : regId.length()));
                            if (regIdPresent) {
                                sendRegTokenToServer(regId);
                            }
                        }

                        @Override
                        public void onFail(Integer state) { //获取registrationId失败
                            Logger.error("vivo push getRegId failed state=" + state);
                        }
                    });

                } else {
                    Logger.error("vivo turnOn push failed:" + state);
                }
            }
        });
    }

    /**
     * The id is logged only by presence and length, never by value, before being handed to
     * QmPushManager as the push token.
     */
    private void sendRegTokenToServer(String regId) {
        boolean regIdPresent = regId != null && regId.length() > 0;
        Logger.debug("sending vivo push credential to server, present:"
                + regIdPresent + " length=" + (regId == null ? 0 : regId.length()));
        QmPushManager.getInstance().saveToken(regId);
    }
}
