/*
 * Turns a server return code into client-side reactions and returns whether the request will be
 * retried. Depending on the code, it clears login or encrypted-session state, sends a global
 * message, stops MQTT or shows an upgrade toast. Only code 3 can return true, and only after the
 * login manager accepts the request's context and a relogin is attempted. The class is a singleton
 * with no fields of its own, so all state lives in the managers it calls.
 */
package com.renbenix.obtenix.network.qmrequest;

import com.renbenix.obtenix.application.GlobalMessageManager;
import com.renbenix.obtenix.context.AppUserContextHelper;
import com.renbenix.obtenix.context.ApplicationContext;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.network.qmsdk.handler.UrlBean;
import com.renbenix.obtenix.network.qmsdk.handler.UrlLoginRetryManager;
import com.renbenix.obtenix.ui.toast.ToastManager;
import com.obtenix.qmsdk.mqtt.MqttUtil;

public class SpecialRetCodeProcessor {
    private static final SpecialRetCodeProcessor ourInstance = new SpecialRetCodeProcessor();
    public static SpecialRetCodeProcessor getInstance() {
        return ourInstance;
    }

    private SpecialRetCodeProcessor() {

    }

    /**
     * 处理特殊的重连机制，大量过期的URL请求，只需要触发一次
     */
    public boolean specialRetCodeCommonProcess(int retcode, UrlBean callTime) {
        // Starts true and is cleared only in the default branch, so only the codes listed here get
        // the info log.
        boolean needsLog = true;
        try {
            boolean willRetry = false;
            switch (retcode) {
                case 3:
                    willRetry = false;
                    // A request sent before the most recent login success is stale, so it must not
                    // wipe a newer login or start another relogin.
                    if (XjbLoginManager.getInstance().isUrlContextValidAfterLastLoginSuccess(callTime)) {
                        XjbLoginManager.getInstance().clearUserLoginStatus();
                        willRetry = UrlLoginRetryManager.getInstance().judgeAndRetryLogin(callTime);
                    }
                    break;
                case 6:
                case 10:
                    Logger.error("session data error:" + retcode);
                    willRetry = false;
                    // Codes 6 and 10 clear the session only if the request is newer than the last
                    // session success. For example, with a request stamp of 1000 and a success at
                    // 1500, the session was rebuilt later and is kept.
                    if (XjbAppEncryptSessionManager.getInstance().isUrlContextValidAfterLastSessionSuccess(callTime)) {
                        XjbAppEncryptSessionManager.getInstance().clearAppEncryptedSession();
                    }
                    break;
                case 12:
                    XjbLoginManager.getInstance().clearUserLoginStatus();

                    GlobalMessageManager.sendMsg(3, null);
                    willRetry = false;
                    break;
                case 9:
                    // Code 9 tears down more than code 12: it also clears user-related info and
                    // stops MQTT before sending message 1.
                    XjbLoginManager.getInstance().clearUserLoginStatus();
                    AppUserContextHelper.cleanAppUserRelatedInfo();
                    MqttUtil.getInstance().stopMqtt();

                    GlobalMessageManager.sendMsg(1, null);
                    willRetry = false;
                    break;
                case 170:
                case 171:
                    ToastManager.showPhoneToast(ApplicationContext.getContext(), "您的版本过低，请升级之后再试");
                    willRetry = false;
                    break;
                default:
                    needsLog = false;
                    willRetry = false;
            }

            if (needsLog) {
                Logger.info("retCode:" + retcode + "," + UrlBean.getContextIdStr(callTime));
            }

            return willRetry;
        }
        catch (Exception e) {
            Logger.error("specialRetCodeCommonProcess, ex:" + e.getMessage());
            e.printStackTrace();
        }

        return false;
    }
}
