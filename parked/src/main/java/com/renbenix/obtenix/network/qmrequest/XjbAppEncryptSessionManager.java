/*
 * Holds the app's encrypted session, made of a stored session id and a cookie, and creates it when
 * a request needs it. A caller passes a SessionRequestTask; the task runs at once if both parts
 * exist. Otherwise initSession loads RSA keys from preferences, falling back to an asset file. It
 * RSA-wraps the app iv and key and sends an init request. Its BaseSessionCallback stores the id,
 * stamps lastSessionSuccessTime and then runs the task, or reports failure to it. A shared
 * TaskTimeLock stops overlapping inits and is released on the callback's onAlways. The static
 * success time also lets isUrlContextValidAfterLastSessionSuccess keep stale requests from
 * clearing a newer session.
 */
package com.renbenix.obtenix.network.qmrequest;

import android.text.TextUtils;

import com.renbenix.common.c2s.InitSession;
import com.renbenix.common.c2s.InitSessionResult;
import com.renbenix.util.CipherUtil;
import com.renbenix.util.JsonUtils;
import com.renbenix.obtenix.context.ApplicationContext;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.kmp.client.common.network.model.WebResult;
import com.renbenix.obtenix.network.qmrequest.callback.impl.XjbAppEncryptedResultDataCallbackImpl;
import com.renbenix.obtenix.network.qmrequest.requestservice.SessionRequestService;
import com.renbenix.obtenix.network.qmrequest.session.QmSessionStorage;
import com.renbenix.obtenix.network.qmsdk.handler.UrlBean;
import com.renbenix.obtenix.platform.concurrent.TaskTimeLock;
import com.renbenix.obtenix.qmsdk.common.util.App;
import com.renbenix.obtenix.qmsdk.common.util.SdkPreferenceUtil;

import java.io.InputStream;

import org.json.JSONObject;

public class XjbAppEncryptSessionManager {
    private static final int ENCRYPT_TYPE_RSA_AES = 1;
    private static final XjbAppEncryptSessionManager ourInstance = new XjbAppEncryptSessionManager();
    /**
     * A 30 second window: while an init is marked as processing, new inits are refused unless the
     * lock reports the task has waited too long.
     */
    private static TaskTimeLock initSessionTaskLock = new TaskTimeLock(30 * 1000);

    public static XjbAppEncryptSessionManager getInstance() {
        return ourInstance;
    }

    private XjbAppEncryptSessionManager() {
    }

    /**
     * Zero means no session has succeeded yet, so any request with a positive timestamp counts as
     * newer.
     */
    private static long lastSessionSuccessTime = 0;
    /**
     * A 10 second cool-down checked only when initSession is not told to ignore it; the caller
     * here always passes true.
     */
    private static long sessionSuccessWaitTimeThresh = 10 * 1000;


    /**
     * The comparison is strict, so a request stamped exactly at the last success time is not
     * treated as newer.
     */
    public boolean isUrlContextValidAfterLastSessionSuccess(UrlBean urlBean) {
        boolean b = false;
        if (urlBean != null) {
            if(urlBean.getTimeStamp() > lastSessionSuccessTime) {
                b = true;
            }
        }

        if(b) {
            Logger.info("valid after last session:" + urlBean.getTimeStamp() + "," + lastSessionSuccessTime);
        }

        return b;
    }

    public boolean isAppEncryptedSessionExist() {
        // A session id alone is not enough: if either the id is empty or the cookie is missing,
        // callers go through init.
        boolean b = !TextUtils.isEmpty(QmSessionStorage.getInstance().getSessionId()) &&
                (XjbRequestCookie.getInstance().isCookieExist());
        Logger.debug("session exist:" + b);

        return b;
    }


    public void clearAppEncryptedSession() {
        Logger.info("clear session");
        // Clearing both parts makes isAppEncryptedSessionExist return false, so the next wrapped
        // request re-initialises.
        QmSessionStorage.getInstance().clearSessionId();
        XjbRequestCookie.getInstance().clearCookie();
    }

    /**
     * 强制重新初始化session后执行请求
     */
    public void doRequestAndInitSessionForceful(SessionRequestTask requestTask) {
        doRequestAndInitSessionIfNeededWrapper(requestTask, true);
    }

    public void doRequestAndInitSessionIfNeededWrapper(SessionRequestTask requestTask) {
        doRequestAndInitSessionIfNeededWrapper(requestTask, false);
    }

    public void doRequestAndInitSessionIfNeededWrapper(final SessionRequestTask requestTask, boolean forceInitSession) {
        Logger.info("forceInitSession:" + forceInitSession);

        // Forced mode skips the existence check and always builds a new session before running the
        // task.
        if(!forceInitSession && isAppEncryptedSessionExist()) {
            requestTask.run();
        }
        else {
            Logger.warn("session not exist");
            BaseSessionCallback baseSessionCallback = new BaseSessionCallback() {
                @Override
                public void onNotDataDecodeSuccess(WebResult<String> responseBean, Throwable throwable) {
                    // The base implementation only logs, so the task is told of the failure here.
                    super.onNotDataDecodeSuccess(responseBean, throwable);

                    requestTask.onInitSessionFail(responseBean, throwable);
                }

                @Override
                public void onSessionInitSuccess(InitSessionResult initSessionResult) {
                    requestTask.run();
                }
            };
            // A false return means no request was sent, because of the cool-down, a busy lock or
            // missing keys. No callback will fire, so the task fails at once instead of waiting
            // for an init already in flight.
            if (!getInstance().initSession(true, baseSessionCallback)) {
                requestTask.onInitSessionFail(null, new IllegalStateException("init session not started"));
            }
        }
    }

    /**
     * @param ignoreSessionSuccessWaitTime 为true时忽略上次session成功后的等待间隔
     */
    private synchronized boolean initSession(boolean ignoreSessionSuccessWaitTime, XjbAppEncryptedResultDataCallbackImpl<InitSessionResult> callback) {
        if(!ignoreSessionSuccessWaitTime) {
            if(System.currentTimeMillis() - lastSessionSuccessTime < sessionSuccessWaitTimeThresh) {
                Logger.warn("session already success, auto init wait");
                return false;
            }
        }

        // The lock is taken below, and every path after that must release it: directly when keys
        // are missing, otherwise in onAlways.
        if(initSessionTaskLock.isTaskProcessing() && !initSessionTaskLock.isTaskWaitTooLong()) {
            Logger.info("already init session");
            return false;
        }

        initSessionTaskLock.setTaskStart();

        Logger.info("initSession new");
        String server_public_key = SdkPreferenceUtil.getInstance().getString("server_public_key", "");
        String client_private_key = SdkPreferenceUtil.getInstance().getString("client_private_key", "");
        // An empty preference value counts as missing. The keys are then read from the JSON asset,
        // and both are saved so later inits skip the asset.
        if (server_public_key.equals("") || client_private_key.equals("")) {
            try {
                InputStream inputStream = ApplicationContext.getApplication().getResources().getAssets().open("qmkey.txt");
                // Treats available() as the full file length and reads it with a single read call.
                int len = inputStream.available();
                byte[] buffer = new byte[len];
                inputStream.read(buffer);
                inputStream.close();

                String configStr = new String(buffer, "UTF-8").trim();
                JSONObject configJson = new JSONObject(configStr);
                server_public_key = configJson.getString("server_public_key");
                client_private_key = configJson.getString("client_private_key");

                SdkPreferenceUtil.getInstance().setString("server_public_key", server_public_key);
                SdkPreferenceUtil.getInstance().setString("client_private_key", client_private_key);

            } catch (Exception e) {
                e.printStackTrace();
                // Any failure here only logs; the empty-key check that follows stops the init and
                // releases the lock.
                Logger.error("get qmkey fail");
            }
        }

        if (server_public_key.equals("") || client_private_key.equals("")) {
            Logger.error("server_public_key or client_private_key isnul");
            initSessionTaskLock.setTaskEnd();
            return false;
        }


        InitSession initSession = new InitSession();

        // 设置加密类型为RSA_AES
        initSession.setEncrypt_type(ENCRYPT_TYPE_RSA_AES);

        // RSA只能加密小段数据，一般是小于等于256个字节的数字
        // 注意RSA加密的iv和key
        String iv = CipherUtil.makeRSABlock(App.getInst().getIv(), server_public_key, client_private_key);
        // A null RSA block triggers one retry with keys re-read from preferences. If it is still
        // null, the iv is set as null.
        if (iv == null) {
            server_public_key = SdkPreferenceUtil.getInstance().getString("server_public_key", "");
            client_private_key = SdkPreferenceUtil.getInstance().getString("client_private_key", "");
            iv = CipherUtil.makeRSABlock(App.getInst().getIv(), server_public_key, client_private_key);

        }
        initSession.setIv(iv);
        initSession.setKey(CipherUtil.makeRSABlock(App.getInst().getKey(), server_public_key, client_private_key));


        // The old cookie is dropped before the init request goes out, so a leftover cookie cannot
        // be paired with the new session id.
        XjbRequestCookie.getInstance().clearCookie();

        new SessionRequestService().requestInitSession(JsonUtils.objectToJson(initSession), callback);

        return true;
    }

    /**
     * Subclasses supply only onSessionInitSuccess. The base class stores the id, stamps the
     * success time and releases the init lock.
     */
    public abstract static class BaseSessionCallback extends XjbAppEncryptedResultDataCallbackImpl<InitSessionResult> {
        protected BaseSessionCallback() {
            super(InitSessionResult.class);
        }

        @Override
        public void onDataDecodeSuccess(InitSessionResult initSessionResult) {
            Logger.info("init session OK");
            if(!TextUtils.isEmpty(initSessionResult.getSessionId())) {
                QmSessionStorage.getInstance().setSessionId(initSessionResult.getSessionId());
                try {
                    // Logs only the first three characters of the id; a shorter id makes substring
                    // throw, which is caught and logged.
                    Logger.info("set init session id:" + initSessionResult.getSessionId().substring(0, 3));
                }
                catch (Exception e) {
                    Logger.error("ex:" + e.getMessage());
                    e.printStackTrace();
                }
            }
            else {
                Logger.error("session id null");
            }

            // The success time is stamped and onSessionInitSuccess runs even when the returned id
            // was empty.
            lastSessionSuccessTime = System.currentTimeMillis();

            onSessionInitSuccess(initSessionResult);
        }


        public abstract void onSessionInitSuccess(InitSessionResult initSessionResult);

        @Override
        public void onNotDataDecodeSuccess(WebResult<String> webResult, Throwable throwable) {
            Logger.error("init session failed");
        }

        @Override
        public void onAlways(WebResult<String> responseBean, Throwable throwable) {
            super.onAlways(responseBean, throwable);
            // Releases the lock taken in initSession so the next init is not refused as already
            // processing.
            initSessionTaskLock.setTaskEnd();
        }
    }



}
