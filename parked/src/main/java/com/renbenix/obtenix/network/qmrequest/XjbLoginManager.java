/*
 * Logs the app into the server, logs it out, and keeps the resulting session state in a single
 * instance. doLoginAfterInitSession checks the key and takes a time-limited lock to stop parallel
 * logins. It then fills a LoginInfoExtend from the saved account, preferences, app, launcher and
 * SIM data and sends it through LoginRequestService. BaseLoginCallback stores the session id, user
 * relation, login time and login flag, starts MQTT, notifies observers and releases the lock in
 * onAlways. Static fields shared by the manager and its nested callbacks carry this state between
 * calls.
 */
package com.renbenix.obtenix.network.qmrequest;

import android.app.Application;
import android.text.TextUtils;

import com.renbenix.common.bean.UserInfo;
import com.renbenix.common.c2s.LoginResult;
import com.renbenix.plugincommon.PluginCommon;
import com.renbenix.obtenix.api.bean.LoginInfoExtend;
import com.renbenix.obtenix.config.GlobalMapContainer;
import com.renbenix.obtenix.config.ServerAddressStorage;
import com.renbenix.obtenix.context.AppInfoContext;
import com.renbenix.obtenix.context.AppInfoContextHelper;
import com.renbenix.obtenix.context.AppUserContext;
import com.renbenix.obtenix.context.AppUserContextHelper;
import com.renbenix.obtenix.context.ApplicationContext;
import com.renbenix.obtenix.launcher.LauncherHelper;
import com.renbenix.obtenix.log.CalledByLogMsgHelper;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.mobile.teleoperator.TeleOperatorInfo;
import com.renbenix.obtenix.kmp.client.common.network.model.WebResult;
import com.renbenix.obtenix.network.qmrequest.callback.impl.XjbAppEncryptedResultDataCallbackImpl;
import com.renbenix.obtenix.network.qmrequest.requestservice.LoginRequestService;
import com.renbenix.obtenix.network.qmrequest.session.QmSessionStorage;
import com.renbenix.obtenix.network.qmsdk.handler.UrlBean;
import com.renbenix.obtenix.network.qmsdk.handler.UrlLoginRetryManager;
import com.renbenix.obtenix.os.AndroidSystemInfo;
import com.renbenix.obtenix.platform.concurrent.TaskTimeLock;
import com.renbenix.obtenix.platform.event.BaseEventObserverWithTrigger;
import com.renbenix.obtenix.platform.security.QmKeyAuthManager;
import com.renbenix.obtenix.qmsdk.common.util.SdkPreferenceUtil;
import com.renbenix.obtenix.robotdevice.rom.QRomInfoManager;
import com.renbenix.obtenix.rtc.mqtt.MqttHelper;
import com.renbenix.obtenix.rtc.mqtt.MqttServerRetriever;
import com.renbenix.obtenix.security.XjbLoginEventType;
import com.obtenix.qmsdk.mqtt.MqttUtil;

import org.apache.commons.lang3.StringUtils;

/**
 * Also acts as an event source: a successful login decode ends with
 * trigger(XjbLoginEventType.LOGIN_SUCCESS) on the singleton.
 */
public class XjbLoginManager extends BaseEventObserverWithTrigger<XjbLoginEventType> {
    /**
     * Built with 60 * 1000 = 60,000 ms. It is started before each login request and ended only in
     * BaseLoginCallback.onAlways.
     */
    private static TaskTimeLock loginTaskLock = new TaskTimeLock(60 * 1000L);
    /**
     * Epoch milliseconds of the last successfully decoded login, where 0 means none. It is reset
     * by clearLoginSession and by logout's onAlways.
     */
    private static long lastLoginSuccessTime = 0;
    /**
     * Set to true after a successful login decode and never set back to false in this class.
     */
    private static boolean isFirstLoginSuccess;
    private static final XjbLoginManager ourInstance = new XjbLoginManager();
    /**
     * Set from outside through reLoginNeededByExternal and reset only by
     * clearReLoginNeededByExternal.
     */
    private boolean reLoginNeededByExternal = false;

    /**
     * Static so the static nested BaseLoginCallback can reach it. Each call to
     * setSessionLoginObserver replaces the previous observer.
     */
    private static ISessionLoginObserver sessionLoginObserver;

    private IAutoLoginReady mAutoLoginReadyManager;

    public static XjbLoginManager getInstance() {
        return ourInstance;
    }

    private XjbLoginManager() {

    }

    /**
     * The flag is stored before UrlLoginRetryManager is called, so that call sees the new value if
     * it reads isReLoginNeededByExternal.
     */
    public void reLoginNeededByExternal(boolean isNeed) {
        Logger.info("reLoginNeededByExternal:" + isNeed);
        reLoginNeededByExternal = isNeed;

        UrlLoginRetryManager.getInstance().doReLoginIfNeededByExternal();
    }

    public boolean isReLoginNeededByExternal() {
        return reLoginNeededByExternal;
    }

    public void clearReLoginNeededByExternal() {
        Logger.info("clearReLoginNeededByExternal");
        reLoginNeededByExternal = false;
    }

    private static long loginSuccessWaitTimeThresh = 1000 * 10;
    /**
     * A URL counts only if it was stamped strictly after the last login. For example, stamp 1000
     * against last login 900 gives true, while 900 against 900 gives false. A null bean gives
     * false, and while lastLoginSuccessTime is 0 any positive stamp passes.
     */
    public boolean isUrlContextValidAfterLastLoginSuccess(UrlBean urlBean) {
        boolean isValidSign = false;

        if (urlBean != null && urlBean.getTimeStamp() > lastLoginSuccessTime) {
            isValidSign = true;
        }

        if (isValidSign) {
            Logger.info("valid after last login:" + urlBean.getTimeStamp() + "," + lastLoginSuccessTime);
        }
        return isValidSign;
    }

    public boolean isLoginSessionExist() {
        // All three parts must hold: a non-empty session id, a recorded login time and an existing
        // cookie. Logout resets only the time, yet that alone makes this return false.
        boolean isExist = !TextUtils.isEmpty(QmSessionStorage.getInstance().getSessionId()) && lastLoginSuccessTime > 0 && XjbRequestCookie.getInstance().isCookieExist();
        Logger.info("login exist:" + isExist);
        return isExist;
    }

    /**
     * Called from BaseLoginCallback's catch block, so a login that fails part-way leaves no
     * session id, login time or cookie.
     */
    private void clearLoginSession() {
        Logger.info("clearLoginSession");
        QmSessionStorage.getInstance().clearSessionId();
        lastLoginSuccessTime = 0;
        XjbRequestCookie.getInstance().clearCookie();
    }

    public boolean isFirstLoginSuccess() {
        return isFirstLoginSuccess;
    }

    /**
     * Returns true once the request has been sent, not when the login succeeds; the outcome
     * arrives later through cb. Returns false when the key check fails or another login holds the
     * lock. Type 2 uses the saved account, and type 1 uses either the given budId with the saved
     * password or the given phone and pwd. Any other type is only logged and the request is still
     * sent.
     */
    public synchronized boolean doLoginAfterInitSession(int loginType, String phone, String pwd, String budId, XjbAppEncryptedResultDataCallbackImpl cb) {
        if(!QmKeyAuthManager.getInstance().judgeQmKey(ApplicationContext.getContext())){
            Logger.error("qmkey auth failed");
            return false;
        }

        //使用lock避免并行登录
        if (loginTaskLock.isTaskProcessing() && !loginTaskLock.isTaskWaitTooLong()) {
            Logger.warn("already in login");
            return false;
        }

        loginTaskLock.setTaskStart();

        Logger.info("doLoginAfterInitSession new");
        LoginInfoExtend loginInfo = new LoginInfoExtend(
                AppInfoContext.getInstance().getAppVersionLegacy(),
                AppInfoContext.getInstance().getAppVersionLegacy());

        loginInfo.setDev_id(SdkPreferenceUtil.getInstance().getDevID());

        loginInfo.setLogin_type(loginType);
        if (loginType == 2) {
            loginInfo.setDevice_serial_num(AppUserContext.getInstance().getSavedAccountAsFullRawSn());
            loginInfo.setUser_tel(AppUserContext.getInstance().getSavedAccountIdentity());
            loginInfo.setUser_pwd(AppUserContext.getInstance().getSavedAccountPassword());
        } else if (loginType == 1) {
            if (!TextUtils.isEmpty(budId)) {
                loginInfo.setDevice_serial_num(budId);
                loginInfo.setUser_pwd(AppUserContext.getInstance().getSavedAccountPassword());
            } else {
                loginInfo.setUser_pwd(pwd);
                loginInfo.setUser_tel(phone);
            }
        } else {
            Logger.error("unknown:" + loginType);
        }

        // Must come after the login-type fields are set, because it matches the cached user
        // against user_tel or device_serial_num.
        fastOptionalLoginUserQueryProcedure(loginInfo);

        // The user type is chosen by priority. An "IsService" preference of "1" gives 7 without
        // changing the stored type. A device-like app end gives 2 and stores 2. Anything else
        // gives 7 and stores 7.
        String isSER = SdkPreferenceUtil.getInstance().getString("IsService", "0");
        if (isSER != null && isSER.equals("1")) {
            loginInfo.setUser_type(7);
        } else if (AppInfoContextHelper.isAppEndDeviceLike()) {
            SdkPreferenceUtil.getInstance().setType(2);
            loginInfo.setUser_type(2);
        } else {
            SdkPreferenceUtil.getInstance().setType(7);
            loginInfo.setUser_type(7);
        }

        loginInfo.setPushToken(SdkPreferenceUtil.getInstance().getToken());
        loginInfo.setPushTokenType(SdkPreferenceUtil.getInstance().getTokenType());
        loginInfo.setAppPkgName(ApplicationContext.getContext().getPackageName());


        AppInfoContext appInfoContext = AppInfoContext.getInstance();

        loginInfo.setCustomerBrand(appInfoContext.getCustomerBrand().getValue());
        loginInfo.setOsPlatform(appInfoContext.getOsPlatform().getValue());
        loginInfo.setAppEnd(appInfoContext.getAppEnd().getValue());
        loginInfo.setDeviceModel(appInfoContext.getDeviceModel().getValue());
        loginInfo.setClient_version(appInfoContext.getAppVersionLegacy());
        loginInfo.setRomVersion(QRomInfoManager.getInstance().getRomVersion());

        loginInfo.setAppVersion(appInfoContext.getAppVersionAlias());
        loginInfo.setDesktopVersion(LauncherHelper.getLauncherVersionName());
        loginInfo.setAppVersionCode(appInfoContext.getAppVersionCode());
        loginInfo.setDesktopVersionCode("" + LauncherHelper.getLauncherVersionCode());

        // Failures reading phone or SIM data are only logged. The login goes on with whatever
        // fields were already set.
        try {
            //需要手机权限
            Application application = ApplicationContext.getApplication();
            loginInfo.setDeviceImei(AndroidSystemInfo.getIMEI(application));

            //需要SIM卡权限
            if (AndroidSystemInfo.hasSimCard(application)) {
                //SIM卡手机号码
                loginInfo.setSimCardNo(AndroidSystemInfo.getSimNumber(application));
                //SIM卡iccid号码
                loginInfo.setSimIccid(AndroidSystemInfo.getSimIccid(application));

                //SIM卡运营商名字、运营商编码
                loginInfo.setSimOperatorName(TeleOperatorInfo.getSimOperatorName(application));
                loginInfo.setSimOperatorCode(TeleOperatorInfo.getSimOperatorCode(application));
            }

        } catch (Exception ex) {
            Logger.error("login system info ex:" + ex.getMessage());
        }

        LoginRequestService loginRequestService = new LoginRequestService();
        // Only a BaseLoginCallback ends loginTaskLock in its onAlways. A callback of another type
        // leaves the lock in the processing state.
        loginRequestService.requestAppLogin(loginInfo, cb);
        return true;
    }

    /**
     * Adds the cached user's id to the request only when that user matches the login. A phone app
     * end compares telephone numbers, while other ends check that the login serial starts with the
     * cached serial, so cached "ABC" matches login "ABC-01". Any exception, such as from a null
     * field, is logged and the login continues without a user id.
     */
    private void fastOptionalLoginUserQueryProcedure(LoginInfoExtend loginInfo) {
        try {
            UserInfo followUser = AppUserContext.getInstance().getUserMe();
            if (followUser != null && followUser.getId() > 0) {
                if (AppInfoContextHelper.isAppEndPhone()) {
                    if (followUser.getUser_tel().equals(loginInfo.getUser_tel())) {
                        Logger.info("set fast login user id:" + followUser.getId());
                        loginInfo.setUserId(followUser.getId());
                    } else {
                        Logger.error("fast login user tel not match, skip");
                    }
                } else {
                    if (loginInfo.getDevice_serial_num().startsWith(followUser.getDevice_serial_num())) {
                        Logger.info("set fast login user id:" + followUser.getId());
                        loginInfo.setUserId(followUser.getId());
                    } else {
                        Logger.error("fast login user deviceSn not match, skip");
                    }
                }
            } else {
                Logger.info("userId not exist, skip fast login user");
            }
        } catch (Exception ex) {
            Logger.error("fast user login ex:" + ex.getMessage());
            ex.printStackTrace();
        }
    }

    /**
     * The anonymous subclass adds nothing; all cleanup happens in BaseLogoutCallback.onAlways.
     */
    public void doLogout() {
        BaseLogoutCallback baseLogoutCallback = new BaseLogoutCallback() {
        };

        LoginRequestService logoutRequestService = new LoginRequestService();
        logoutRequestService.requestAppLogout(baseLogoutCallback);
    }

    public static abstract class BaseLogoutCallback extends XjbAppEncryptedResultDataCallbackImpl<Object> {
        public BaseLogoutCallback() {
            super(Object.class);
        }

        /**
         * Runs whether or not the logout request succeeded. It clears the persisted login flag,
         * zeroes the login time and stops MQTT.
         */
        @Override
        public void onAlways(WebResult<String> webResult, Throwable e) {
            super.onAlways(webResult, e);

            Logger.info("logout always");
            XjbLoginManager.getInstance().clearUserLoginStatus();
            lastLoginSuccessTime = 0;

            MqttUtil.getInstance().stopMqtt();
        }
    }

    /**
     * Subclasses supply onLoginSuccess, which runs after the session, user and MQTT setup are
     * done.
     */
    public static abstract class BaseLoginCallback extends XjbAppEncryptedResultDataCallbackImpl<LoginResult> {
        public BaseLoginCallback() {
            super(LoginResult.class);
        }

        @Override
        public void onDataDecodeSuccess(LoginResult data) {
            try {
                Logger.info("login ok");
                // Throwing here routes to the outer catch, which clears the session instead of
                // keeping a login with no id.
                if (TextUtils.isEmpty(data.getSessionid())) {
                    Logger.error("session id null");
                    throw new RuntimeException("session id null");
                } else {
                    QmSessionStorage.getInstance().setSessionId(data.getSessionid());

                    try {
                        // Only the first three characters are logged. An id shorter than that
                        // throws, which is caught here and does not abort the login.
                        Logger.info("set login session id:" + data.getSessionid().substring(0, 3));
                    } catch (Exception ex){
                        Logger.error("ex:" + ex.getMessage());
                        ex.printStackTrace();
                    }
                }

                // Only the first entry of the returned user list is applied. An empty or null list
                // aborts through the outer catch.
                if (data.getUser() != null && data.getUser().size() > 0) {
                    AppUserContextHelper.setAppUserRelationInfo(data.getUser().get(0));
                } else {
                    String txt = "user should exist:" + (data.getUser() != null ? data.getUser().size() : "null");
                    Logger.error(txt);
                    throw new RuntimeException(txt);
                }

                // Recorded only after the session id and user relation are stored, so a failure
                // above leaves the time unchanged.
                lastLoginSuccessTime = System.currentTimeMillis();

                XjbLoginManager.getInstance().setUserLoginStatus(true);
                PluginCommon.isLogin = true;

                if (data.getConfig() != null) {
                    if (data.getConfig().getHide_service_provider_customer_service() != null) {
                        GlobalMapContainer.getInstance().getGlobalMap().put("hide_service_provider_customer_service", data.getConfig().getHide_service_provider_customer_service());
                    }
                }

                //这里login返回的user可能丢失image_server_url，
                UserInfo user = AppUserContext.getInstance().getUserMe();
                if (user != null && (TextUtils.isEmpty(user.getImage_server_ip()) || user.getImage_server_ip().startsWith(":"))) {
                    user.setImage_server_ip(ServerAddressStorage.getInstance().getHttpServerUrl().replace("http://", ""));
                    AppUserContext.getInstance().setUserMe(user);
                }

                // MQTT server storage is updated only when the address is non-blank and the port
                // is positive.
                if (user != null && StringUtils.isNotBlank(user.getMqtt_rsa_server_ip()) && user.getMqtt_rsa_port() > 0) {
                    MqttServerRetriever.updateMqttServerStorageByLegacyData(user.getMqtt_rsa_server_ip(), user.getMqtt_rsa_port(), user.getMqttUser(), user.getMqttPassword());
                }

                // MQTT is started only when it is not already connected, and the user is marked
                // online first.
                if (user != null && !MqttUtil.getInstance().isConnected()) {
                    user.setUser_online(1);
                    MqttHelper.startMqttIfUserExist();
                }

                MqttUtil.getInstance().subscribe(user.getTopic_tome());

                isFirstLoginSuccess = true;

                // Errors from the subclass and from the observer are caught separately, so the
                // LOGIN_SUCCESS event below still fires.
                try {
                    onLoginSuccess(data);
                } catch (Exception exx) {
                    Logger.error("onLoginSuccess ex:" + exx.getMessage());
                    exx.printStackTrace();
                }

                try {
                    if (sessionLoginObserver != null) {
                        sessionLoginObserver.trigger(ISessionLoginObserver.SessionLoginEventType.LOGIN_SUCCESS);
                    }
                } catch (Exception exx) {
                    Logger.error("sessionLoginObserver ex:" + exx.getMessage());
                    exx.printStackTrace();
                }

                XjbLoginManager.getInstance().trigger(XjbLoginEventType.LOGIN_SUCCESS);
            } catch (Exception ex) {
                Logger.error("login ex:" + ex.getMessage());

                XjbLoginManager.getInstance().clearLoginSession();

                ex.printStackTrace();
            } finally {
                //重置登录完成标志位
                UrlLoginRetryManager.getInstance().setRetryLoginEnd();
            }
        }

        @Override
        public void onNotDataDecodeSuccess(WebResult<String> webResult, Throwable e) {
            // Failure is only logged here; the lock is still released by onAlways.
            Logger.error("login failed");
        }

        @Override
        public void onAlways(WebResult<String> webResult, Throwable e) {
            super.onAlways(webResult, e);

            // Ends the lock for every outcome, which lets the next doLoginAfterInitSession
            // proceed.
            loginTaskLock.setTaskEnd();
        }

        public abstract void onLoginSuccess(LoginResult serverLoginResult);
    }

    public void setSessionLoginObserver(ISessionLoginObserver observer) {
        sessionLoginObserver = observer;
    }

    public void setAutoLoginReadyManager(IAutoLoginReady autoLoginReadyManager){
        mAutoLoginReadyManager = autoLoginReadyManager;
    }

    /**
     * Returns false when no IAutoLoginReady has been registered.
     */
    public boolean isAutoLoginReady(){
        if(mAutoLoginReadyManager != null){
            return mAutoLoginReadyManager.isAutoLoginReady();
        }

        return false;
    }

    /**
     * Reads the persisted flag from SdkPreferenceUtil. It is separate from the session checks in
     * isLoginSessionExist.
     */
    public boolean isUserLoginStatus() {
        return SdkPreferenceUtil.getInstance().getIsLogin();
    }

    public void clearUserLoginStatus(){
        // Logs the caller so that unexpected sign-outs can be traced.
        Logger.info("clearUserLoginStatus" + new CalledByLogMsgHelper().getUpperLevelCalledByLog());
        setUserLoginStatus(false);
    }
    private void setUserLoginStatus(boolean isLoginFlag) {
        SdkPreferenceUtil.getInstance().setIsLogin(isLoginFlag);
    }
}
