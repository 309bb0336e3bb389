/*
 * Keeps each friend's VIP info as JSON in SDK preferences, one entry per friend id, and answers
 * validity and due-time queries from that local copy. refreshVipInfo fetches a friend's info from
 * the server for the signed-in user and stores it on success. fakeExperienceVipInfoIfNotExist
 * writes a generated entry for friends that have none. Once enableContactRefreshListener is
 * called, each contact refresh event triggers a server fetch for device-type two-way friends with
 * no stored entry. An entry written by either path therefore stops later automatic fetches for
 * that friend.
 */
package com.renbenix.obtenix.vipinfo;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.renbenix.common.bean.FriendInfo;
import com.renbenix.common.bean.UserInfo;
import com.renbenix.obtenix.api.bean.VipInfoParam;
import com.renbenix.obtenix.api.bean.VipInfoResultExtend;
import com.renbenix.obtenix.context.AppUserContext;
import com.renbenix.obtenix.event.AppCommonEventObserver;
import com.renbenix.obtenix.event.AppCommonEventType;
import com.renbenix.obtenix.log.CalledByLogMsgHelper;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.kmp.client.common.network.model.WebResult;
import com.renbenix.obtenix.network.qmrequest.callback.impl.XjbAppEncryptedResultDataCallbackImpl;
import com.renbenix.obtenix.network.qmrequest.requestservice.vipinfo.VipInfoRequestService;
import com.renbenix.obtenix.platform.event.AbstractEventCallback;
import com.renbenix.obtenix.qmsdk.common.util.SdkPreferenceUtil;
import com.renbenix.obtenix.userrelation.ContactListManager;
import com.renbenix.obtenix.userrelation.RelationHelper;

import java.util.List;

/*
 *
 * 保存对端的vip信息的管理类
 *
 *
 **/
public class FriendVipInfoManager {
    /**
     * Keys are this prefix plus the friend id, for example qm.pref.friendvipinfo.42 for friend 42.
     */
    private static final String PREF_KEY_VIP_INFO_PREFIX = "qm.pref.friendvipinfo.";

    private static final FriendVipInfoManager ourInstance = new FriendVipInfoManager();

    public static FriendVipInfoManager getInstance() {
        return ourInstance;
    }

    private FriendVipInfoManager() {
    }


    /**
     * Kept in a field so the same callback instance is the one registered with the event observer.
     */
    private AbstractEventCallback contactCallback = new AbstractEventCallback() {
        @Override
        public void run() {
            Logger.info("vip info, contactCallback");
            //通讯录刷新后，补刷本地缺失的vip信息
            refreshContactVipInfoIfNotExist();
        }
    };


    /**
     * Registers for CONTACT_INFO_REFRESHED events keyed by this class. Until this is called,
     * contact refreshes do not trigger VIP fetches.
     */
    public void enableContactRefreshListener(){
        //监听通讯录刷新
        AppCommonEventObserver.getInstance().addCallback(
                AppCommonEventType.CONTACT_INFO_REFRESHED,
                contactCallback,
                getClass()
                );
    }

    /**
     * Returns 0 when no parsable entry is stored, so callers cannot tell a missing entry from a
     * stored due time of 0.
     */
    public long getVipDueTime(long friendId) {
        VipInfoResultExtend vipInfoResultExtend = getLocalVipInfoObject(friendId);
        if (vipInfoResultExtend == null) {
            return 0L;
        }
        return vipInfoResultExtend.getVip_due_time();
    }


    /*
     *
     * vip信息是否有效（未过期），此处以本地信息为准
     *
     *
     **/
    public boolean isVipValid(long friendId) {
        VipInfoResultExtend vipInfoResultExtend = getLocalVipInfoObject(friendId);
        if (vipInfoResultExtend == null) {
            Logger.info("vip info not exist:"+friendId);
            return false;
        }
        // Both checks must pass: a due time later than now and a positive remaining time. An entry
        // with either field at 0 counts as expired.
        boolean notExpire = vipInfoResultExtend.getVip_due_time() > System.currentTimeMillis();
        boolean notExpire2 = vipInfoResultExtend.getVipRemainTime() > 0;
        boolean notExpireReal = notExpire && notExpire2;

        if (!notExpireReal) {
            Logger.info("vip not valid:"+friendId+";"+(new Gson()).toJson(vipInfoResultExtend));
        }
        return notExpireReal;
    }

    /**
     * True for any entry that parses, expired or not, since only presence is checked.
     */
    public boolean isLocalVipInfoExist(long friendId) {
        VipInfoResultExtend vipInfoResultExtend = getLocalVipInfoObject(friendId);
        if (vipInfoResultExtend == null) {
            return false;
        } else {
            return true;
        }
    }



    /*
     *
     * vip信息的刷新
     *
     *
     **/
    public void refreshVipInfo(long friendId) {
        Logger.info("refreshVipInfo:"+friendId+","+(new CalledByLogMsgHelper()).getUpperLevelCalledByLog());
        UserInfo userMe = AppUserContext.getInstance().getUserMe();
        if (userMe == null) {
            // Without the signed-in user there is no requester id, so nothing is fetched and the
            // stored entry stays as it was.
            Logger.error("vip fresh, but user null:"+friendId);
            return ;
        }
        VipInfoParam vipInfoParam = new VipInfoParam();
        vipInfoParam.setUserId(userMe.getId());
        vipInfoParam.setTargetUserId(friendId);


        XjbAppEncryptedResultDataCallbackImpl callback = new XjbAppEncryptedResultDataCallbackImpl<VipInfoResultExtend>(VipInfoResultExtend.class) {
            @Override
            public void onDataDecodeSuccess(VipInfoResultExtend vipInfoResultExtend) {
                super.onDataDecodeSuccess(vipInfoResultExtend);
                Logger.info("vip refresh ok:"+friendId);
                // Only a decoded success overwrites the stored entry. On failure the old entry, or
                // its absence, is kept.
                saveLocalVipInfo(friendId, vipInfoResultExtend);
            }

            @Override
            public void onNotDataDecodeSuccess(WebResult<String> webResult, Throwable t) {
                super.onNotDataDecodeSuccess(webResult, t);
                Logger.error("vip refresh failed:"+friendId);

            }
        };

        VipInfoRequestService vipInfoRequestService = new VipInfoRequestService();
        vipInfoRequestService.requestVipInfoGet(vipInfoParam, callback);


    }

    /*
     *
     * 虚伪的vip信息的填充
     *
     *
     **/
    public void fakeExperienceVipInfoIfNotExist(List<FriendInfo> friendInfoList) {
        // Friends that already have an entry keep it. An error for one friend is logged and the
        // loop goes on to the next.
        if (friendInfoList == null || friendInfoList.size() == 0) {
            return;
        }
        for (FriendInfo friendInfo : friendInfoList) {
            try {
                long friendId = friendInfo.getFriend_id();
                if (isLocalVipInfoExist(friendId)) {
                    continue;
                }
                fakeExperienceVipInfo(friendId);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error("experience fake, ex:"+e.getMessage());
            }
        }
    }

    /*
     *
     * vip信息的生成
     *
     *
     **/
    private void fakeExperienceVipInfo(long friendId) {
        VipInfoResultExtend vipInfoResultExtend = new VipInfoResultExtend();
        // The same amount is used as the remaining time and as the offset added to now, so the
        // entry counts as valid until that moment passes.
        vipInfoResultExtend.setVipRemainTime(1094004736L);
        vipInfoResultExtend.setVip_due_time(System.currentTimeMillis() + 1094004736L);
        saveLocalVipInfo(friendId, vipInfoResultExtend);
    }





    /*
     *
     * sp存储部分
     *
     *
     **/
    private VipInfoResultExtend getLocalVipInfoObject(long friendId) {
        // A missing or empty preference value, or JSON that parses to null, returns null, and
        // every reader in this class treats null as no entry.
        String vipInfoStrPref = SdkPreferenceUtil.getInstance().getString(PREF_KEY_VIP_INFO_PREFIX+friendId, null);
        if (TextUtils.isEmpty(vipInfoStrPref)) {
            Logger.info("vip info empty:"+friendId);
            return null;
        }
        VipInfoResultExtend vipInfoResultExtend = (new Gson()).fromJson(vipInfoStrPref, VipInfoResultExtend.class);
        if (vipInfoResultExtend == null) {
            Logger.error("vip json invalid:"+vipInfoStrPref);
            return null;
        }
        return vipInfoResultExtend;
    }

    private void saveLocalVipInfo(long friendId, VipInfoResultExtend vipInfoResultExtend) {
        SdkPreferenceUtil.getInstance().setString(PREF_KEY_VIP_INFO_PREFIX+friendId, (new Gson()).toJson(vipInfoResultExtend));
    }


    /*
     *
     * 通讯录自动刷新后vip信息自动刷新
     *
     *
     **/
    private void refreshContactVipInfoIfNotExist() {
        //双向联系人集合
        List<FriendInfo> doubleWayFriendListClone = ContactListManager.getInstance().getDoubleWayFriendListClone();
        for (FriendInfo friendInfo : doubleWayFriendListClone) {
            // Errors are caught per friend so one failing entry does not stop fetches for the
            // rest.
            try {
                boolean friendTypeXjbDevice = RelationHelper.isFriendTypeXjbDevice(friendInfo);
                // Only friends that RelationHelper marks as device type get a fetch.
                if (!friendTypeXjbDevice) {
                    continue;
                }
                long friendId = friendInfo.getFriend_id();
                if (isLocalVipInfoExist(friendId)) {
                    continue;
                }
                // Each friend without an entry triggers its own request, and the entry is written
                // only when that reply decodes.
                refreshVipInfo(friendId);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error("ex:"+e.getMessage());
            }
        }
    }
}
