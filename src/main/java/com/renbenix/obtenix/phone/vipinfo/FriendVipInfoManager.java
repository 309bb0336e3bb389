/*
 * Caches each friend's VIP info as JSON in SDK preferences, under a prefix plus the friend id, and
 * answers due-time and validity queries from that cache. refreshVipInfo requests the friend's VIP
 * info from the server for the current user and overwrites the cache on success.
 * fakeExperienceVipInfoIfNotExist writes a locally built entry for listed friends that have none.
 * After enableContactRefreshListener registers contactCallback, each contact-refresh event
 * requests server info for every two-way contact that passes isFriendTypeXjbDevice and has no
 * cached entry.
 */
package com.renbenix.obtenix.phone.vipinfo;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.renbenix.common.bean.FriendInfo;
import com.renbenix.obtenix.api.bean.VipInfoParam;
import com.renbenix.obtenix.api.bean.VipInfoResultExtend;
import com.renbenix.obtenix.context.AppUserContext;
import com.renbenix.obtenix.event.AppCommonEventObserver;
import com.renbenix.obtenix.event.AppCommonEventType;
import com.renbenix.obtenix.kmp.client.common.network.model.WebResult;
import com.renbenix.obtenix.kmp.common.api.bean.IUserInfo;
import com.renbenix.obtenix.log.CalledByLogMsgHelper;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.network.qmrequest.callback.impl.XjbAppEncryptedResultDataCallbackImpl;
import com.renbenix.obtenix.network.qmrequest.requestservice.vipinfo.VipInfoRequestService;
import com.renbenix.obtenix.phone.userrelation.RelationHelper;
import com.renbenix.obtenix.platform.event.AbstractEventCallback;
import com.renbenix.obtenix.qmsdk.common.util.SdkPreferenceUtil;
import com.renbenix.obtenix.userrelation.ContactListManager;

import java.util.List;

public class FriendVipInfoManager {


    /**
     * The full key is this prefix followed by the decimal friend id; friend 42 maps to
     * "qm.pref.friendvipinfo.42".
     */
    private static final String PREF_KEY_VIP_INFO_PREFIX = "qm.pref.friendvipinfo.";

    private static final FriendVipInfoManager ourInstance = new FriendVipInfoManager();

    public static FriendVipInfoManager getInstance() {
        return ourInstance;
    }

    private FriendVipInfoManager() {
    }

    public void enableContactRefreshListener() {
        // Must be called for contact refreshes to fetch VIP info. contactCallback is an instance
        // field, so it is already set when the singleton exists.
        AppCommonEventObserver.getInstance().addCallback(AppCommonEventType.CONTACT_INFO_REFRESHED, contactCallback, getClass());
    }

    public long getVipDueTime(long friendId) {
        VipInfoResultExtend vipInfo = getLocalVipInfoObject(friendId);
        if (vipInfo == null) {
            // Returns 0 when no entry is cached, so callers cannot tell that apart from a stored
            // due time of 0.
            return 0;
        }
        return vipInfo.getVipDueTime();
    }

    public boolean isVipValid(long friendId) {
        VipInfoResultExtend vipInfo = getLocalVipInfoObject(friendId);
        if (vipInfo == null) {
            Logger.info("vip info not exist:" + friendId);
            return false;
        }

        // Both conditions must hold: the due time, in epoch milliseconds, lies in the future and
        // the stored remaining time is positive. An entry due one second from now with remaining
        // time 0 is invalid.
        boolean isValid = vipInfo.getVipDueTime() > System.currentTimeMillis() && vipInfo.getVipRemainTime() > 0;
        if (!isValid) {
            Logger.info("vip not valid:" + friendId + ";" + new Gson().toJson(vipInfo));
        }

        return isValid;
    }

    public boolean isLocalVipInfoExist(long friendId) {
        return getLocalVipInfoObject(friendId) != null;
    }

    public void refreshVipInfo(final long friendId) {
        Logger.info("refreshVipInfo:" + friendId + "," + new CalledByLogMsgHelper().getUpperLevelCalledByLog());

        IUserInfo userMe = AppUserContext.getInstance().getUserMe();
        // With no signed-in user, no request is sent and the cache stays as it is.
        if (userMe == null) {
            Logger.error("vip fresh, but user null:" + friendId);
            return;
        }

        VipInfoParam param = new VipInfoParam();
        param.setUserId(userMe.getId());
        param.setTargetUserId(friendId);

        VipInfoRequestService service = new VipInfoRequestService();
        service.requestVipInfoGet(param, new XjbAppEncryptedResultDataCallbackImpl<VipInfoResultExtend>(VipInfoResultExtend.class) {

            @Override
            public void onDataDecodeSuccess(VipInfoResultExtend result) {
                super.onDataDecodeSuccess(result);
                Logger.info("vip refresh ok:" + friendId);
                // A successful response overwrites any cached entry, including a locally built
                // one. A failure only logs, so the cache stays unchanged.
                saveLocalVipInfo(friendId, result);
            }

            @Override
            public void onNotDataDecodeSuccess(WebResult<String> webResult, Throwable throwable) {
                super.onNotDataDecodeSuccess(webResult, throwable);
                Logger.error("vip refresh failed:" + friendId);

            }
        });
    }

    public void fakeExperienceVipInfoIfNotExist(List<FriendInfo> friendInfoList) {

        if(friendInfoList == null || friendInfoList.size() == 0) {
            return;
        }

        // Exceptions are caught per friend, so one bad entry does not stop the rest. Friends with
        // an existing entry are skipped, so no cached entry is overwritten.
        for(FriendInfo info : friendInfoList) {
            try {
                long friendId = info.getFriend_id();
                if (isLocalVipInfoExist(friendId)) {
                    continue;
                }
                fakeExperienceVipInfo(friendId);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error("experience fake, ex:" + e.getMessage());
            }
        }
    }

    private void fakeExperienceVipInfo(long friendId) {
        VipInfoResultExtend vipInfo = new VipInfoResultExtend();
        // The same constant is both the remaining time and the offset added to the current time
        // for the due time. isVipValid therefore treats the entry as valid until that many
        // milliseconds have passed.
        vipInfo.setVipRemainTime(1094004736L);
        vipInfo.setVipDueTime(System.currentTimeMillis() + 1094004736L);
        saveLocalVipInfo(friendId, vipInfo);
    }

    private VipInfoResultExtend getLocalVipInfoObject(long friendId) {
        // The null default makes a missing key return null, which TextUtils.isEmpty treats as
        // empty along with an empty stored string.
        String kvValue = SdkPreferenceUtil.getInstance().getString(PREF_KEY_VIP_INFO_PREFIX + friendId, null);
        if(TextUtils.isEmpty(kvValue)) {
            Logger.info("vip info empty:"+friendId);
            return null;
        }

        // Gson returns null for the JSON literal null but throws on malformed JSON, and that
        // exception is not caught here. Both loops in this class catch it per friend.
        VipInfoResultExtend vipInfo = new Gson().fromJson(kvValue, VipInfoResultExtend.class);
        if(vipInfo == null) {
            Logger.error("vip json invalid:" + kvValue);
            return null;
        }

        return vipInfo;
    }

    private void saveLocalVipInfo(long friendId, VipInfoResultExtend vipInfo) {
        SdkPreferenceUtil.getInstance().setString(PREF_KEY_VIP_INFO_PREFIX + friendId, new Gson().toJson(vipInfo));
    }

    private AbstractEventCallback contactCallback = new AbstractEventCallback() {
        @Override
        public void run() {
            Logger.info("vip info, contactCallback");
            refreshContactVipInfoIfNotExist();
        }
    };

    private void refreshContactVipInfoIfNotExist() {

        List<FriendInfo> friendInfoList = ContactListManager.getInstance().getDoubleWayFriendListClone();
        // Each matching friend starts its own asynchronous request; the loop does not wait for
        // responses.
        for(FriendInfo info : friendInfoList) {
            try {
                if(!RelationHelper.INSTANCE.isFriendTypeXjbDevice(info)) {
                    continue;
                }

                long friendId = info.getFriend_id();
                if(isLocalVipInfoExist(friendId)) {
                    continue;
                }
                // Only friends with no cached entry are fetched, so existing entries, locally
                // built ones included, are not refreshed on this path.
                refreshVipInfo(friendId);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error("ex:"+e.getMessage());
            }
        }
    }



}
