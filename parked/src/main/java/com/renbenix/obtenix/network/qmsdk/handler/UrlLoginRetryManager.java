/*
 * Recovers requests that fail because the login session lapsed. judgeAndRetryLogin queues the
 * request's UrlBean and starts a single session-init-plus-automatic-login attempt. On success
 * every queued request is resent, and on failure each queued callback receives a failure. A
 * TaskTimeLock records the attempt's start and end times, so only one attempt is live and a new
 * one waits at least 3000 ms after the last ended. A periodic task, scheduled when the singleton
 * is built, restarts automatic login when the user appears logged out.
 */
package com.renbenix.obtenix.network.qmsdk.handler;

import com.renbenix.common.c2s.LoginResult;
import com.renbenix.obtenix.context.AppUserContext;
import com.renbenix.obtenix.context.ApplicationContext;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.kmp.client.common.network.model.WebResult;
import com.renbenix.obtenix.network.qmrequest.SessionLoginLock;
import com.renbenix.obtenix.network.qmrequest.SessionRequestTask;
import com.renbenix.obtenix.network.qmrequest.XjbAppEncryptRequestUtil;
import com.renbenix.obtenix.network.qmrequest.XjbAppEncryptSessionManager;
import com.renbenix.obtenix.network.qmrequest.XjbLoginManager;
import com.renbenix.obtenix.network.qmrequest.XjbRequestCookie;
import com.renbenix.obtenix.network.qmrequest.callback.impl.XjbAppEncryptedResultDataCallbackImpl;
import com.renbenix.obtenix.network.qmsdk.BitmapNetworkUtil;
import com.renbenix.obtenix.network.qmsdk.net.UpLoadUtil;
import com.renbenix.obtenix.platform.concurrent.TaskTimeLock;
import com.renbenix.obtenix.platform.schedule.ScheduleExecutorManager;
import com.renbenix.obtenix.qmsdk.common.util.SdkPreferenceUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class UrlLoginRetryManager {

    public static final int RETRY_WAIT_TIME_THRESH = 3 * 1000;

    /**
     * 4*60*1000 - 60*1000 = 180000 ms must pass since the last attempt started before the periodic
     * check may start another.
     */
    public static final int AUTO_LOGIN_RESTART_TIME_THRESH = 4 * 60 * 1000 - 60 * 1000;
    /**
     * The check runs every 15000 ms, first 15000 ms after construction.
     */
    public static final int CHECK_AUTO_LOGIN_RESTART_INTERVAL = 15 * 1000;

    /**
     * The processing state and start and end times of this lock gate every retry decision in the
     * class.
     */
    private static TaskTimeLock retryLoginTaskLock = SessionLoginLock.getInstance();

    /**
     * This list holds requests waiting for login and is guarded by its own monitor. Replay copies
     * and clears it first, so requests added during a replay wait for the next attempt.
     */
    private static List<UrlBean> loginRetryUrls = new ArrayList<>();
    private static final UrlLoginRetryManager ourInstance = new UrlLoginRetryManager();

    /**
     * Because the singleton is created in a static initializer, the periodic check starts when the
     * class is first initialized.
     */
    private UrlLoginRetryManager() {
        initCheckAutoLoginRestartTask();
    }

    public static UrlLoginRetryManager getInstance() {
        return ourInstance;
    }


    /**
     * The external flag is cleared only if an attempt was actually scheduled. A refused attempt,
     * for example inside the 3 s window, leaves the flag set for the next call.
     */
    public void doReLoginIfNeededByExternal() {
        if (XjbLoginManager.getInstance().isReLoginNeededByExternal()) {
            Logger.info("reLoginNeededByExternal");
            boolean success = retryInitSessionAndAutoLogin();
            if (success) {
                XjbLoginManager.getInstance().clearReLoginNeededByExternal();
            }
        }
    }

    /**
     * Returns true when the request was taken over (resent or queued), and false when the caller
     * must handle the failure itself. Session meta URLs are never queued, so the session requests
     * themselves are not replayed.
     */
    public boolean judgeAndRetryLogin(UrlBean urlBean) {
        if (!XjbLoginManager.getInstance().isAutoLoginReady()) {
            Logger.info("auto login not ready");
            return false;
        }
        if (urlBean == null) {
            Logger.error("urlInfo null");
            return false;
        }
        if (isRetryMetaUrl(urlBean)) {
            return false;
        }
        // If no attempt is running and the last one ended at or after this request was stamped,
        // the session is already renewed, so the request is resent at once. Example: stamped
        // 10000, login ended 10500, resend.
        if (!retryLoginTaskLock.isTaskProcessing() && retryLoginTaskLock.getTaskEndTime() >= urlBean.getTimeStamp()) {
            Logger.info("already logined.");
            resendUrl(urlBean);
            return true;
        }
        addRetryUrl(urlBean);
        // If the attempt is refused because another is processing, the request just queued is
        // served when that attempt finishes.
        if (!retryInitSessionAndAutoLogin() && !retryLoginTaskLock.isTaskProcessing()) {
            // Inside the 3 s window: try again once the window has passed.
            ApplicationContext.getMainThreadHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    retryInitSessionAndAutoLogin();
                }
            }, RETRY_WAIT_TIME_THRESH);
        }
        return true;
    }

    /**
     * True when the retry machinery is idle: auto login is not ready, or the lock reports no
     * attempt that is processing without being overdue.
     */
    public boolean isRetryLoginNotInWork() {
        return !XjbLoginManager.getInstance().isAutoLoginReady() || !retryLoginTaskLock.isTaskProcessingAndNotWaitTooLong();
    }

    public void setRetryLoginEnd() {
        retryLoginTaskLock.setTaskEnd();
    }

    /**
     * Each resend is wrapped so one failing request does not stop the rest of the batch.
     */
    private void retryUrlsAfterLogin() {
        List<UrlBean> urls;
        synchronized (loginRetryUrls) {
            urls = new ArrayList<>(loginRetryUrls);
            loginRetryUrls.clear();
        }
        for (UrlBean autoLoginRetryUrl : urls) {
            if (autoLoginRetryUrl == null) {
                continue;
            }
            try {
                resendUrl(autoLoginRetryUrl);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error(e.getMessage());
            }
        }
    }

    private void addRetryUrl(UrlBean urlBean) {
        if (isRetryMetaUrl(urlBean)) {
            Logger.error("meta retry not add");
            return;
        }
        synchronized (loginRetryUrls) {
            loginRetryUrls.add(urlBean);
        }
    }

    private boolean isRetryMetaUrl(UrlBean urlBean) {
        return urlBean != null && XjbRequestCookie.isSessionMetaUrl(urlBean.getUrl());
    }

    /**
     * synchronized so callers on the main thread and the scheduler thread cannot both pass the
     * checks. It returns true only when a new attempt is scheduled. A live attempt refuses, an
     * overdue one is ended and replaced, and an idle lock refuses within 3000 ms of the last end.
     * Example: ended 20000, now 21500, 1500 < 3000, refused.
     */
    private synchronized boolean retryInitSessionAndAutoLogin() {
        if (retryLoginTaskLock.isTaskProcessing()) {
            if (!retryLoginTaskLock.isTaskWaitTooLong()) {
                Logger.info("already in retry");
                return false;
            } else {
                Logger.error("login,wait too long:" + retryLoginTaskLock);
                retryLoginTaskLock.setTaskEnd();
            }
        } else {
            if ((System.currentTimeMillis() - retryLoginTaskLock.getTaskEndTime()) < UrlLoginRetryManager.RETRY_WAIT_TIME_THRESH) {
                Logger.info("retry wait:" + UrlLoginRetryManager.RETRY_WAIT_TIME_THRESH);
                return false;
            }
        }
        // The start is marked before the 1 s delay so callers during the delay already see an
        // attempt in progress.
        retryLoginTaskLock.setTaskStart();
        Logger.info("retryInitSessionAndLogin new");
        // Without a saved account the attempt ends immediately and every queued request is failed.
        if (!AppUserContext.getInstance().isValidUserAccountSaved()) {
            retryLoginTaskLock.setTaskEnd();
            Logger.error("retry user info empty!");
            onLoginFailedFinishRetryUrls(null, null);
            return false;
        }

        ApplicationContext.getMainThreadHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doInitSessionAndAutoLoginProcedure();
            }
        }, 1000);
        Logger.info("delay 1s to doInitSessionAndLogin");
        return true;
    }

    /**
     * Every outcome ends the lock first, then either replays or fails the whole queue, so a queued
     * bean never waits for a second attempt.
     */
    private void doInitSessionAndAutoLoginProcedure() {
        final XjbLoginManager.BaseLoginCallback baseLoginCallback = new XjbLoginManager.BaseLoginCallback() {
            @Override
            public void onLoginSuccess(LoginResult loginInfoResult) {
                retryLoginTaskLock.setTaskEnd();
                retryUrlsAfterLogin();
            }

            @Override
            public void onNotRetCodeSuccess(WebResult<String> result, Throwable ex) {
                super.onNotRetCodeSuccess(result, ex);
                Logger.error("retryInitSessionAndLogin failed");
                if (result != null) {
                    // Ret code 4 clears the whole saved account, while 12 clears only the saved
                    // password.
                    if (4 == result.getRetCode()) {
                        Logger.error("auto login but user not exist, clear saved login info");
                        AppUserContext.getInstance().clearSavedUserAccount();
                    } else if (12 == result.getRetCode()) {
                        Logger.error("auto login but user password error, clear saved login pwd");
                        AppUserContext.getInstance().clearSavedUserAccountPassword();
                    }
                }
                retryLoginTaskLock.setTaskEnd();
                onLoginFailedFinishRetryUrls(result, ex);
            }
        };

        // The wrapper calls run() once a session is available, or onInitSessionFail if
        // initializing it fails.
        XjbAppEncryptSessionManager.getInstance().doRequestAndInitSessionIfNeededWrapper(new SessionRequestTask() {
            @Override
            public void onInitSessionFail(WebResult<String> result, Throwable ex) {
                retryLoginTaskLock.setTaskEnd();
                onLoginFailedFinishRetryUrls(result, ex);
            }

            @Override
            public void run() {
                // login type 2: automatic login with the saved account
                XjbLoginManager.getInstance().doLoginAfterInitSession(2, null, null, null, baseLoginCallback);
            }
        }, true);

    }


    /**
     * Dispatches on the retry type. "upload_any" goes to UpLoadUtil with the param key, and
     * "upload_bmp" goes to BitmapNetworkUtil with the URL. Both expect the param value to be a
     * File. Anything else is re-posted with app encryption using the stored URL, key and value.
     */
    private void resendUrl(UrlBean urlBean) {
        if (urlBean == null) {
            return;
        }
        Logger.info("resend:" + urlBean.getUrl());
        if ("upload_any".equals(urlBean.getRetryType())) {
            String paramKey = urlBean.getParamKey();
            UpLoadUtil.uploadFile((File) urlBean.getParamValue(), (XjbAppEncryptedResultDataCallbackImpl) urlBean.getCallback(), paramKey);
        } else if ("upload_bmp".equals(urlBean.getRetryType())) {
            BitmapNetworkUtil.uploadFile((File) urlBean.getParamValue(), (XjbAppEncryptedResultDataCallbackImpl) urlBean.getCallback(), urlBean.getUrl());
        } else {
            XjbAppEncryptRequestUtil.doPostWithAppEncrypt(urlBean.getUrl(), urlBean.getParamKey(), urlBean.getParamValue(), (XjbAppEncryptedResultDataCallbackImpl) urlBean.getCallback());
        }
    }

    @SuppressWarnings("unchecked")
    private void onLoginFailedFinishRetryUrls(WebResult<String> result, Throwable ex) {
        Logger.error("onLoginFailedFinishRetryUrls");
        List<UrlBean> urls;
        synchronized (loginRetryUrls) {
            urls = new ArrayList<>(loginRetryUrls);
            loginRetryUrls.clear();
        }
        for (UrlBean autoLoginRetryUrl : urls) {
            try {
                if (autoLoginRetryUrl == null) {
                    Logger.error("urlBean null");
                    continue;
                }
                IRetryReplayCallBack callback = autoLoginRetryUrl.getCallback();
                if (callback != null) {
                    callback.onWebResultFailure(null, ex);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Exceptions are caught inside the task because scheduleAtFixedRate suppresses all later runs
     * once a run throws.
     */
    private void initCheckAutoLoginRestartTask() {
        ScheduleExecutorManager.getInstance().getDefaultExecutorService().scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                try {
                    Logger.debug("CheckAutoLoginRestartTask");
                    boolean autoLoginRestartNeeded = isAutoLoginRestartNeeded();
                    if (autoLoginRestartNeeded) {
                        Logger.info("autoLoginRestartNeeded:" + autoLoginRestartNeeded);
                        retryInitSessionAndAutoLogin();
                    }

                } catch (Exception ex) {
                    Logger.error("CheckAutoLoginRestartTask ex:" + ex.getMessage());
                }
            }
        }, CHECK_AUTO_LOGIN_RESTART_INTERVAL, CHECK_AUTO_LOGIN_RESTART_INTERVAL, TimeUnit.MILLISECONDS);
    }

    /**
     * Needs all four: auto login ready, no live attempt, the user missing or the stored login flag
     * false, and more than 180000 ms since the last start. Example: start 0, now 200000, restart.
     */
    private boolean isAutoLoginRestartNeeded() {
        return XjbLoginManager.getInstance().isAutoLoginReady() &&
                !retryLoginTaskLock.isTaskProcessingAndNotWaitTooLong() &&
                (AppUserContext.getInstance().getUserMe() == null || !SdkPreferenceUtil.getInstance().getIsLogin())
                && (System.currentTimeMillis() - retryLoginTaskLock.getTaskStartTime()) > AUTO_LOGIN_RESTART_TIME_THRESH;
    }
}
