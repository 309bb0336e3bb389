/*
 * Decides whether a device has a bound user by checking that the user info carries a non-empty
 * getUser_tel value.
 */
package com.renbenix.obtenix.userinfo.bindstatus;

import android.text.TextUtils;

import com.renbenix.obtenix.kmp.common.api.bean.IUserInfo;

public class DeviceBindStatusChecker {

    public boolean isDeviceUserBind(IUserInfo userInfo) {
        return isDeviceUserBind(userInfo, false);
    }

    /**
     * A null userInfo returns defaultStatus. Otherwise only getUser_tel matters, so an empty
     * string and null both mean unbound.
     */
    public boolean isDeviceUserBind(IUserInfo userInfo, boolean defaultStatus) {
        if (userInfo != null) {
            return !TextUtils.isEmpty(userInfo.getUser_tel());
        }
        return defaultStatus;
    }
}
