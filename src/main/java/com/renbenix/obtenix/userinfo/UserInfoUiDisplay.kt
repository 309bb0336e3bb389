/*
 * Turns user or friend records into display strings. When the name is missing, it falls back to a
 * localized not-set text, the user's phone number, or a device name plus a simplified serial.
 */
package com.renbenix.obtenix.userinfo

import com.renbenix.common.bean.FriendInfo
import com.renbenix.obtenix.application.StringsValue
import com.renbenix.obtenix.deviceserial.DeviceSerialConverter
import com.renbenix.obtenix.kmp.common.api.bean.IUserInfo
import com.renbenix.obtenix.publiclibrary.R

import org.apache.commons.lang3.StringUtils

class UserInfoUiDisplay {

    /**
     * Accepts any object; types other than IUserInfo and FriendInfo yield null here, so they end
     * up as the not-set text.
     */
    fun getUserNickNameRobust(userOrFriend: Any?): String? {
        return getUserNickNameWithDefaultStr(
            when (userOrFriend) {
                is IUserInfo -> {
                    userOrFriend.user_name
                }
                is FriendInfo -> {
                    userOrFriend.user_name
                }
                else -> {
                    null
                }
            })
    }

    /**
     * Blank means null, empty or whitespace only, so a name made of spaces also gets the not-set
     * text.
     */
    fun getUserNickNameWithDefaultStr(userName: String?): String? {
        return if (StringUtils.isNotBlank(userName)) {
            userName
        } else StringsValue.getStringByID(R.string.not_set)
    }

    fun getDeviceUserDisplayName(userInfo: IUserInfo?, defaultDeviceName:String): String? {
        val deviceUserName: String?
        if (userInfo == null) {
            deviceUserName = defaultDeviceName
        } else {
            // Unlike the blank check above, a whitespace-only name counts as set here. Example:
            // the default "Camera" with an empty name gives "Camera" followed by whatever the
            // converter returns for device_serial_num.
            if (userInfo.user_name.isNullOrEmpty()) {
                deviceUserName = String.format(
                    "%s%s", defaultDeviceName,
                    DeviceSerialConverter().convertSnIdentityPartToSimpleSerial(userInfo.device_serial_num)
                )
            } else {
                deviceUserName = userInfo.user_name
            }
        }
        return deviceUserName
    }

    fun getPhoneUserDisplayName(userInfo: IUserInfo?): String? {
        return if (userInfo == null) {
            null
        } else if (userInfo.user_name.isNullOrEmpty()) userInfo.user_tel else userInfo.user_name
    }

}
