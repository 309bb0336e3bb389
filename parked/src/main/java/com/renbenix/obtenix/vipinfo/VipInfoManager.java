/*
 * Keeps the signed-in user's VIP membership record as JSON in SDK preferences and answers queries
 * about it. A single shared instance registers, through init, a login-success callback that
 * triggers refreshVipInfo, and autoRefreshVipInfoIfNeeded triggers the same refresh at most once
 * per six hours. A successful server response is stored in preferences and passed to the launcher
 * share helper. Every getter re-reads and re-parses that stored JSON, so queries see the latest
 * saved record even after a restart, and they return 0 or false when nothing has been saved.
 */
package com.renbenix.obtenix.vipinfo;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.renbenix.common.bean.UserInfo;
import com.renbenix.obtenix.api.bean.VipInfoParam;
import com.renbenix.obtenix.api.bean.VipInfoResultExtend;
import com.renbenix.obtenix.context.AppUserContext;
import com.renbenix.obtenix.launcher.LauncherShareInfoHelper;
import com.renbenix.obtenix.log.CalledByLogMsgHelper;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.kmp.client.common.network.model.WebResult;
import com.renbenix.obtenix.network.qmrequest.XjbLoginManager;
import com.renbenix.obtenix.network.qmrequest.callback.impl.XjbAppEncryptedResultDataCallbackImpl;
import com.renbenix.obtenix.network.qmrequest.requestservice.vipinfo.VipInfoRequestService;
import com.renbenix.obtenix.platform.event.AbstractEventCallback;
import com.renbenix.obtenix.qmsdk.common.util.SdkPreferenceUtil;
import com.renbenix.obtenix.security.XjbLoginEventType;

public class VipInfoManager {

    /**
     * Preference key under which the whole VIP result is stored as one JSON string.
     */
    private static final String PREF_KEY_VIP_INFO = "qm.pref.uservipinfo";

    private VipInfoResultExtend vipInfoInMem;
    /**
     * Set only when a refresh succeeds; it starts at 0, so the first auto-refresh check in a
     * process always finds the interval elapsed and requests fresh data.
     */
    private long lastVipInfoRefreshTimestamp;

    /**
     * Six hours in milliseconds: 1000 * 60 * 60 * 6 = 21,600,000.
     */
    private final long AUTO_REFRESH_TIME_INTERVAL = (1000 * 60 * 60 * 6);

    /**
     * Registered by init for login success, so each new login fetches that user's VIP record.
     */
    private AbstractEventCallback loginCallback = new AbstractEventCallback() {
        @Override
        public void run() {
            refreshVipInfo();
        }
    };

    private static final VipInfoManager ourInstance = new VipInfoManager();

    public static VipInfoManager getInstance() {
        return ourInstance;
    }

    private VipInfoManager() {
    }

    /**
     * Until this runs, logins trigger no refresh, and records are fetched only through explicit
     * refresh calls.
     */
    public void init() {
        XjbLoginManager.getInstance().addCallback(XjbLoginEventType.LOGIN_SUCCESS,loginCallback, this.getClass());
    }

    public VipInfoResultExtend getVipInfoObject() {
        return getLocalVipInfoObject();
    }

    public long getVipRemainTime() {
        return getVipRemainTime(getLocalVipInfoObject());
    }

    public long getVipRemainTime(VipInfoResultExtend vipInfo) {
        if (vipInfo == null) {
            return 0;
        }
        return vipInfo.getVipRemainTime();
    }

    public long getVipDueTime() {
        return getVipDueTime(getLocalVipInfoObject());
    }

    public long getVipDueTime(VipInfoResultExtend vipInfo) {
        if (vipInfo == null) {
            return 0;
        }
        return vipInfo.getVip_due_time();
    }

    public boolean isVipValid() {
        return isVipValid(getLocalVipInfoObject());
    }

    public boolean isVipValid(VipInfoResultExtend vipInfo) {
        if (vipInfo == null) {
            return false;
        }

        // Both conditions must hold: a due time still in the future with remaining time 0 counts
        // as invalid, as does positive remaining time with a due time already passed.
        return vipInfo.getVip_due_time() > System.currentTimeMillis() && vipInfo.getVipRemainTime() > 0;
    }

    public boolean isVipInfoExist() {
        return isVipInfoExist(getLocalVipInfoObject());
    }

    public boolean isVipInfoExist(VipInfoResultExtend vipInfo) {
        return vipInfo != null;
    }

    public void autoRefreshVipInfoIfNeeded() {
        // A failed refresh leaves the timestamp unchanged, so the next call here retries at once.
        // Example: last success at T, so a call at T + 5 h is skipped and one at T + 6 h
        // refreshes.
        if (System.currentTimeMillis() - lastVipInfoRefreshTimestamp < AUTO_REFRESH_TIME_INTERVAL) {
            Logger.info("vip info no need auto refresh");
            return;
        }

        refreshVipInfo();
    }

    public void refreshVipInfo() {

        Logger.info("refreshVipInfo" + new CalledByLogMsgHelper().getUpperLevelCalledByLog());

        // Without a current user there is no ID to query, so the refresh is dropped and the stored
        // record stays as it was.
        UserInfo me = AppUserContext.getInstance().getUserMe();
        if (me == null) {
            Logger.error("vip fresh, but user null");
            return;
        }

        VipInfoParam vipInfoParam = new VipInfoParam();
        // The user's own ID is sent both as requester and as target, so the result describes the
        // signed-in user.
        vipInfoParam.setUserId(me.getId());
        vipInfoParam.setTargetUserId(me.getId());

        VipInfoRequestService vipInfoRequestService = new VipInfoRequestService();
        vipInfoRequestService.requestVipInfoGet(vipInfoParam,
                new XjbAppEncryptedResultDataCallbackImpl<VipInfoResultExtend>(VipInfoResultExtend.class) {
                    @Override
                    public void onDataDecodeSuccess(VipInfoResultExtend vipInfoResult) {
                        super.onDataDecodeSuccess(vipInfoResult);
                        Logger.info("vip refresh ok");
                        // Stamped on success so that autoRefreshVipInfoIfNeeded waits another six
                        // hours from this point.
                        lastVipInfoRefreshTimestamp = System.currentTimeMillis();
                        saveLocalVipInfo(vipInfoResult);

                        LauncherShareInfoHelper.saveDeviceVipInfo(vipInfoResult);
                    }

                    @Override
                    public void onNotDataDecodeSuccess(WebResult<String> resp, Throwable decodeError) {
                        super.onNotDataDecodeSuccess(resp, decodeError);
                        // On failure nothing is saved, and the previously stored record remains
                        // what the getters return.
                        Logger.error("vip refresh failed");
                    }

                });
    }

    private VipInfoResultExtend getLocalVipInfoObject() {
        String oldVipInfoStr = SdkPreferenceUtil.getInstance().getString(PREF_KEY_VIP_INFO, null);
        // Covers both a missing key (null default) and an empty string, yielding null, which the
        // public getters turn into 0 or false.
        if (TextUtils.isEmpty(oldVipInfoStr)) {
            return null;
        }

        Gson gson = new Gson();
        // A new Gson is built per call, and the stored string is parsed on every query rather than
        // cached.
        VipInfoResultExtend vipInfoResult = gson.fromJson(oldVipInfoStr, VipInfoResultExtend.class);
        return vipInfoResult;
    }

    private void saveLocalVipInfo(VipInfoResultExtend vipInfoResult) {
        Gson gson = new Gson();
        String vipInfoDetail = gson.toJson(vipInfoResult);

        SdkPreferenceUtil.getInstance().setString(PREF_KEY_VIP_INFO, vipInfoDetail);
    }

}
