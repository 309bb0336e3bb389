/*
 * Sends a profile update for the signed-in user, either a new photo or a new name, and refreshes
 * the local user info once the server reply decodes. Both entry points check their text and then
 * share updateUserCommonProcedure. That method takes the current user's id from AppUserContext and
 * leaves the other field null. updateUserInfo then sends the request through a wrapped callback.
 */
package com.renbenix.obtenix.userinfo;

import android.text.TextUtils;

import com.renbenix.common.bean.UserInfo;
import com.renbenix.common.plugincommon.ResultCallback;
import com.renbenix.obtenix.api.bean.UserUpdateForAppParam;
import com.renbenix.obtenix.context.AppUserContext;
import com.renbenix.obtenix.context.AppUserContextHelper;
import com.renbenix.obtenix.log.CalledByLogMsgHelper;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.network.qmrequest.AppEncryptedResultCallbackAdapter;
import com.renbenix.obtenix.network.qmrequest.requestservice.userinfo.UserInfoRequestService;

/*
 *
 * 用户信息的更新类
 *
 *
 **/
public class UserUpdateRequestHelper {

    /*
     *
     * 头像的更新
     *
     *
     **/
    public boolean updateUserPhoto(String photoUser, ResultCallback callback) {
        Logger.info("updateUserPhoto," + (new CalledByLogMsgHelper()).getUpperLevelCalledByLog());
        if (TextUtils.isEmpty(photoUser)) {
            Logger.error("photoUser empty");
            return false;
        }
        return updateUserCommonProcedure(photoUser, null, callback);
    }

    /*
     *
     * 名称的更新
     *
     *
     **/
    public boolean updateUserName(String userName, ResultCallback callback) {
        Logger.info("updateUserName," + (new CalledByLogMsgHelper()).getUpperLevelCalledByLog());
        if (TextUtils.isEmpty(userName)) {
            Logger.error("userName empty");
            return false;
        }
        return updateUserCommonProcedure(null, userName, callback);
    }





    /*
     *
     * 存在较多的复用逻辑，在此统一处理
     *
     *
     **/
    public boolean updateUserCommonProcedure(String photoUser, String userName, ResultCallback callback) {
        Logger.info("updateUserCommonProcedure," + (new CalledByLogMsgHelper()).getUpperLevelCalledByLog());
        // Without a signed-in user there is no id to target, so the call stops and returns false
        // without contacting the server.
        UserInfo userMe = AppUserContext.getInstance().getUserMe();
        if (userMe == null) {
            Logger.error("userMe null");
            return false;
        }
        UserUpdateForAppParam userUpdateForAppParam = new UserUpdateForAppParam();
        userUpdateForAppParam.setId(userMe.getId());
        // Each of the two helpers above passes exactly one of photo and name as non-null, so each
        // of their requests changes a single field.
        userUpdateForAppParam.setUser_photo(photoUser);
        userUpdateForAppParam.setUser_name(userName);

        return updateUserInfo(userUpdateForAppParam, callback);
    }

    public boolean updateUserInfo(UserUpdateForAppParam userUpdateForAppParam, ResultCallback callback) {
        UserUpdateCalback userUpdateCalback = new UserUpdateCalback(callback);
        UserInfoRequestService userInfoRequestService = new UserInfoRequestService();
        userInfoRequestService.requestUserInfoUpdate(userUpdateForAppParam, userUpdateCalback);
        // True only means the request was handed to UserInfoRequestService; success or failure
        // arrives later through the callback.
        return true;
    }


    /**
     * Wraps the caller's ResultCallback in the adapter and adds a local refresh after a successful
     * decode.
     */
    private class UserUpdateCalback extends AppEncryptedResultCallbackAdapter {

        public UserUpdateCalback(ResultCallback resultCallback) {
            super(resultCallback);
        }

        @Override
        public void onDataDecodeSuccess(String decodeSuccessData) {
            // The parent handling runs first. Then requestSimpleRefreshUserInfo(true) reloads the
            // user so the new photo or name shows locally.
            super.onDataDecodeSuccess(decodeSuccessData);
            Logger.info("user update ok");
            AppUserContextHelper.requestSimpleRefreshUserInfo(true);
        }
    }
}
