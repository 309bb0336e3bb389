/*
 * Keeps the current-user context in step with user info by setting the user, merging updates into
 * it, clearing it and refreshing it from the server. On device-like app ends, setting a user also
 * configures remote-control auth and server info and saves share info. updateUserMe and the
 * refresh callback both go through setAppUserRelationInfo, so these side effects follow every
 * change; cleanAppUserRelatedInfo clears the user, the saved account and the friend list.
 */
package com.renbenix.obtenix.context;

import android.text.TextUtils;

import com.renbenix.common.bean.IUserInfo;
import com.renbenix.common.bean.UserInfo;
import com.renbenix.common.bean.UserRecord;
import com.renbenix.obtenix.event.AppCommonEventObserver;
import com.renbenix.obtenix.event.AppCommonEventType;
import com.renbenix.obtenix.launcher.LauncherShareInfoHelper;
import com.renbenix.obtenix.log.CalledByLogMsgHelper;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.kmp.client.common.network.model.WebResult;
import com.renbenix.obtenix.network.qmrequest.callback.impl.XjbAppEncryptedResultDataCallbackImpl;
import com.renbenix.obtenix.network.qmrequest.requestservice.userinfo.UserInfoRequestService;
import com.renbenix.obtenix.remotecontrol.remoteappcontrol.apuppet.RemoteControlShareHelper;
import com.renbenix.obtenix.userrelation.ContactListManager;

/**
 * App user info relative operation should entry here, to update app user context.
 */
public class AppUserContextHelper {

    /**
     * 设置用户相关信息
     */
    public static void setAppUserRelationInfo(UserInfo userInfo) {
        Logger.info("setAppUserRelationInfo called by:" + new CalledByLogMsgHelper().getUpperLevelCalledByLog());

        // Stored even when null, so passing null clears the current user while skipping all
        // remote-control setup.
        AppUserContext.getInstance().setUserMe(userInfo);

        if (userInfo != null) {
            if (AppInfoContextHelper.isAppEndDeviceLike()) {
                // 远程操控设备端，需要初始化 Context 中的远程操控 authInfo
                // 只支持未设置或 plain 类型的 key
                boolean supportedKey = false;
                // TextUtils.isEmpty is true for null as well as "", so a missing key type counts
                // as plain; for example "plain" or "" is accepted, while any other type logs an
                // error and skips remote-control and share setup entirely.
                if (TextUtils.isEmpty(userInfo.getRemoteControlKeyType()) ||
                        "plain".equals(userInfo.getRemoteControlKeyType())) {
                    supportedKey = true;
                }

                if (supportedKey) {
                    // 以 DeviceId 作为交互的 Account
                    String uniqueAccount = userInfo.getDevice_serial_num();
                    String unencodedRemoteControlAuthInfo = userInfo.getRemoteControlKey();
                    RemoteControlShareHelper remoteControlShareHelper = new RemoteControlShareHelper();
                    remoteControlShareHelper.setRemoteControlAuthInfo(uniqueAccount, unencodedRemoteControlAuthInfo);

                    remoteControlShareHelper.setRemoteControlApuppetServerInfo(userInfo.getApuppetServerUrl(), userInfo.getApuppetServerApiKey());

                    // 保存相关的分享信息
                    LauncherShareInfoHelper.saveDeviceSharedContext(userInfo.getId(), userInfo.getDevice_serial_num(),
                            userInfo.getUser_tel(), userInfo.getService_provider_flag());
                } else {
                    Logger.error("key type not supported, please upgrade");
                }
            }
        }
    }

    /**
     * Merges the given info into the existing current-user object in place, then reapplies that
     * same object so the remote-control and share setup use the merged values; with no current
     * user or null input nothing is merged or reapplied.
     */
    public static void updateUserMe(IUserInfo userInfo) {
        Logger.info("update userme:" + new CalledByLogMsgHelper().getUpperLevelCalledByLog());

        UserInfo userMe = AppUserContext.getInstance().getUserMe();
        if (userMe != null && userInfo != null) {
            userInfo.updateToIUserInfo(userMe);
        } else {
            Logger.error("user to update null");
            return;
        }

        setAppUserRelationInfo(userMe);
    }

    /**
     * Clear all the APP user relative info, like friends etc
     */
    public static void cleanAppUserRelatedInfo() {
        // Clears the current user, then the saved account, then the friend list.
        AppUserContext.getInstance().clearUserMe();
        AppUserContext.getInstance().clearSavedUserAccount();
        // 清除所有好友关系
        ContactListManager.getInstance().clearFriendList();
    }

    /**
     * 做简单的 Request 来 refresh userinfo
     */
    public static void requestSimpleRefreshUserInfo() {
        requestSimpleRefreshUserInfo(false);
    }

    /**
     * The update event fires only when needUpdateEventTrigger is true; the no-argument overload
     * passes false.
     */
    public static void requestSimpleRefreshUserInfo(boolean needUpdateEventTrigger) {
        Logger.info("requestSimpleRefreshUserInfo,"
                + new CalledByLogMsgHelper().getUpperLevelCalledByLog());

        UserInfoRequestService service = new UserInfoRequestService();
        // Requests the user info with a null first argument; the outcome is handled in the
        // callback below.
        service.requestUserInfoGet(null, new XjbAppEncryptedResultDataCallbackImpl<UserRecord>(UserRecord.class) {
            @Override
            public void onDataDecodeSuccess(UserRecord userRecord) {
                super.onDataDecodeSuccess(userRecord);
                if (userRecord == null) {
                    Logger.error("user null");
                    return;
                }

                // The UserRecord is merged into the current user; if there is none, updateUserMe
                // only logs, yet the event below still fires when requested.
                AppUserContextHelper.updateUserMe(userRecord);
                if (needUpdateEventTrigger) {
                    // 触发事件
                    AppCommonEventObserver.getInstance().trigger(AppCommonEventType.USER_ME_INFO_UPDATED);
                }
            }

            @Override
            public void onNotDataDecodeSuccess(WebResult<String> webResult, Throwable throwable) {
                // A failed request or decode is only logged, and the user context stays as it was.
                super.onNotDataDecodeSuccess(webResult, throwable);

                Logger.error("onNotDataDecodeSuccess");
            }
        });
    }
}
