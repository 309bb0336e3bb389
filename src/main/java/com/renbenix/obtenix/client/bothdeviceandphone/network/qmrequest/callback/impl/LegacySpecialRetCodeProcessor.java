/*
 * Decides, for a numeric return code and its request bean, whether the code is intercepted (true)
 * or left to the caller (false). Codes with a service-unavailable handler are intercepted at once.
 * Codes 10, 6, 3 and 174 first wrap the bean as a legacy bean and return true when a pending warm
 * recovery defers the request. Otherwise they match the code against the last warm contextId
 * through rejectAndClear and start auto login on a hit. Only code 3 takes its result from the
 * retry manager; the other branches act but still return false, as does any caught exception.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.network.qmrequest.callback.impl;

import com.renbenix.obtenix.application.GlobalMessageManager;
import com.renbenix.obtenix.client.bothdeviceandphone.network.qmrequest.XjbAppEncryptSessionManager;
import com.renbenix.obtenix.client.bothdeviceandphone.security.AutoLoginRecoveryPolicy;
import com.renbenix.obtenix.client.bothdeviceandphone.security.AutoLoginTriggerReason;
import com.renbenix.obtenix.client.bothdeviceandphone.security.UrlLoginRetryManager;
import com.renbenix.obtenix.client.bothdeviceandphone.security.XjbLoginEventType;
import com.renbenix.obtenix.client.bothdeviceandphone.security.XjbLoginManager;
import com.renbenix.obtenix.client.bothdeviceandphone.security.sessionwarm.AuthSessionWarmStarter;
import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext;
import com.renbenix.obtenix.kmp.client.common.network.requestcontext.UrlBean;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.network.qmrequest.callback.ServiceUnavailableRetCodeObserver;
import com.renbenix.obtenix.network.qmrequest.callback.impl.XjbRetCodeCallbackImpl;
import com.renbenix.obtenix.network.qmsdk.handler.LegacyUrlBean;
import com.renbenix.obtenix.ui.toast.ToastManager;

public class LegacySpecialRetCodeProcessor implements XjbRetCodeCallbackImpl.ISpecialRetCodeInterceptor {

    /**
     * Created eagerly when the class loads; the private constructor keeps this the only instance.
     */
    private static final LegacySpecialRetCodeProcessor ourInstance = new LegacySpecialRetCodeProcessor();

    public static LegacySpecialRetCodeProcessor getInstance() {
        return ourInstance;
    }

    private LegacySpecialRetCodeProcessor() {
    }


    /**
     * @return true:已拦截；false:未拦截
     */
    @Override
    public boolean specialRetCodeCommonProcess(int code, UrlBean pBean) {
        // Changed only by the code 3 branch and by the catch block; the early returns bypass it.
        boolean result = false;
        // Logging is on by default; the default branch and a code 174 without a warm rejection
        // turn it off.
        boolean needLog = true;
        try {
            // Checked before the switch, so a code with such a handler skips every branch below,
            // including the login ones.
            if (ServiceUnavailableRetCodeObserver.hasHandlerFor(code)) {
                Logger.info("service unavailable retCode:" + code + "," + UrlBean.getContextIdStr(pBean));
                return true;
            }

            // Computed once and shared by the defer check, rejectAndClear and the final log line.
            String contextIdStr = UrlBean.getContextIdStr(pBean);
            switch (code) {
                case 10: {
                    //会话出错
                    Logger.error("session data error:" + code);
                    LegacyUrlBean legacy = LegacyUrlBean.Companion.wrapUrlBeanAsLegacy(pBean);
                    // A deferred request returns true here without clearing the session, checking
                    // the warm rejection or writing the retCode log.
                    if (UrlLoginRetryManager.INSTANCE.deferLegacyWarmRecoveryIfPending(legacy, code, contextIdStr)) {
                        return true;
                    }

                    if (XjbAppEncryptSessionManager.getInstance().isUrlContextValidAfterLastSessionSuccess(pBean)) {
                        XjbAppEncryptSessionManager.getInstance().clearAppEncryptedSession();
                    }

                    // warm 失败收敛入口：与最近一次 warm 的 contextId 比对，匹配则拒绝并清理
                    boolean warmRejectHit = AuthSessionWarmStarter.INSTANCE.rejectAndClear(code, contextIdStr);
                    if (warmRejectHit) {
                        // Scheduling auto login does not change result, so the code still reports
                        // false to the caller.
                        UrlLoginRetryManager.INSTANCE.scheduleAutoLogin(AutoLoginTriggerReason.WARM_REJECTED);
                    }
                    break;
                }
                // Same steps as code 10; only the code passed on differs.
                case 6: {
                    //会话出错
                    Logger.error("session data error:" + code);
                    LegacyUrlBean legacy = LegacyUrlBean.Companion.wrapUrlBeanAsLegacy(pBean);
                    if (UrlLoginRetryManager.INSTANCE.deferLegacyWarmRecoveryIfPending(legacy, code, contextIdStr)) {
                        return true;
                    }

                    if (XjbAppEncryptSessionManager.getInstance().isUrlContextValidAfterLastSessionSuccess(pBean)) {
                        XjbAppEncryptSessionManager.getInstance().clearAppEncryptedSession();
                    }

                    // warm 失败收敛入口：与最近一次 warm 的 contextId 比对，匹配则拒绝并清理
                    boolean warmRejectHit = AuthSessionWarmStarter.INSTANCE.rejectAndClear(code, contextIdStr);
                    if (warmRejectHit) {
                        UrlLoginRetryManager.INSTANCE.scheduleAutoLogin(AutoLoginTriggerReason.WARM_REJECTED);
                    }
                    break;
                }
                case 9: {
                    //被其他用户踢下线
                    XjbLoginManager.INSTANCE.trigger(XjbLoginEventType.LOG_KICKED_OUT);
                    break;
                }
                // Clears warm session state, then login status, then sends global message 3;
                // result stays false.
                case 12: {
                    //密码变化
                    AuthSessionWarmStarter.INSTANCE.clear("password_invalid");
                    XjbLoginManager.getInstance().clearUserLoginStatus();
                    // 通知密码已修改
                    GlobalMessageManager.sendMsg(3, null);
                    needLog = true;
                    break;
                }
                case 3: {
                    needLog = true;
                    //未登录
                    LegacyUrlBean legacy = LegacyUrlBean.Companion.wrapUrlBeanAsLegacy(pBean);
                    if (UrlLoginRetryManager.INSTANCE.deferLegacyWarmRecoveryIfPending(legacy, code, contextIdStr)) {
                        return true;
                    }

                    // warm 失败收敛入口：与最近一次 warm 的 contextId 比对，匹配则拒绝并清理
                    boolean warmRejectHit = AuthSessionWarmStarter.INSTANCE.rejectAndClear(code, contextIdStr);

                    UrlLoginRetryManager manager = UrlLoginRetryManager.getInstance();
                    // Here warmRejectHit does not gate a schedule; it only selects the trigger
                    // reason. The retry manager's answer becomes the return value, so code 3 is
                    // intercepted only when that call returns true.
                    result = manager.autoLoginRetryLegacyCallbackWrapper(legacy, AutoLoginRecoveryPolicy.notLoggedInTriggerReason(warmRejectHit));
                    break;
                }
                case 174: {
                    // warm 恢复进行中则挂起本次请求
                    needLog = true;
                    LegacyUrlBean legacy = LegacyUrlBean.Companion.wrapUrlBeanAsLegacy(pBean);
                    if (UrlLoginRetryManager.INSTANCE.deferLegacyWarmRecoveryIfPending(legacy, code, contextIdStr)) {
                        return true;
                    }
                    // warm 失败收敛入口：与最近一次 warm 的 contextId 比对，匹配则拒绝并清理
                    boolean warmRejectHit = AuthSessionWarmStarter.INSTANCE.rejectAndClear(code, contextIdStr);
                    if (warmRejectHit) {
                        UrlLoginRetryManager.INSTANCE.scheduleAutoLogin(AutoLoginTriggerReason.WARM_REJECTED);
                    } else {
                        // A code 174 with no pending recovery and no warm match gets no log and no
                        // login, and returns false.
                        needLog = false;
                    }
                    break;
                }
                case 170:
                case 171: {
                    // Shown for both 170 and 171. needLog stays true and result false, so the code
                    // is logged and the caller still handles it.
                    ToastManager.showPhoneToast(ApplicationContext.getContext(), "您的版本过低，请升级之后再试");
                    break;
                }
                default:
                    needLog = false;
                    break;
            }

            if (needLog) {
                Logger.info("retCode:" + code + "," + contextIdStr);
            }
        } catch (Exception ex) {
            // Any exception from the managers above, including one from the code 3 retry, becomes
            // false, so the caller treats the code as not intercepted.
            result = false;
            Logger.error("specialRetCodeCommonProcess, ex:" + ex.getMessage());
            ex.printStackTrace();
        }

        return result;
    }
}
