/*
 * Classifies cloud friend records against the logged-in user or against another friend, using
 * user_type (1 phone user, 2 device, as the comment below notes), matching user_tel values, the
 * friend_flag remote-management check in FriendFlagHelper, and a fixed friend_id for operations.
 * Overloads without a user argument fetch the user from AppUserContext.getUserMe() and delegate to
 * the overload that takes explicit values. Admin-like checks try the phone-number admin match
 * first and fall back to the remote-management flag.
 */
package com.renbenix.obtenix.userrelation

import com.renbenix.common.bean.FriendInfo
import com.renbenix.common.bean.IUserInfoCompatible
import com.renbenix.common.bean.UserInfo
import com.renbenix.obtenix.context.AppUserContext

object RelationHelper {
    /**
     * Compared against friend_id by both isAgencyIdOperator overloads and by
     * isUserTelAndAgencyIdOperator.
     */
    private val OPERATOR_AGENCY_SERVICE_ID: Long = "-2".toLong()

    /**
     * 针对云端好友对象
     */
    @JvmStatic
    fun isUserTelAdministrator(phoneFriend: FriendInfo?): Boolean {
        // Passes the logged-in user, which may be null; a null user makes the result false.
        return isUserTelAdministrator(AppUserContext.getUserMe(), phoneFriend)
    }

    /**
     * 针对云端好友对象
     */
    // user_type: 1 手机用户, 2 设备
    fun isUserTelAdministrator(deviceUser: IUserInfoCompatible?, phoneFriend: FriendInfo?): Boolean {
        // Example: a friend of type 1 with tel "A" and a device user of type 2 with tel "A" give
        // true. The same friend with a type 1 user, or with tel "B", gives false.
        return phoneFriend != null && phoneFriend.user_type == 1 && deviceUser != null && deviceUser.user_type == 2 && phoneFriend.user_tel != null && phoneFriend.user_tel == deviceUser.user_tel
    }

    /**
     * 针对云端好友对象
     * 手机用户作为设备好友是否具备设备用户管理权限（设备管理员或者有远程设置权限）
     */
    fun isUserFriendAdminLike(phoneFriend: FriendInfo?): Boolean {
        if (phoneFriend == null) {
            return false
        }
        // Remote-management permission alone is enough even when the phone numbers do not match.
        return if (isUserTelAdministrator(phoneFriend)) {
            true
        } else FriendFlagHelper.isRemoteMgmtEnabled(phoneFriend.friend_flag)
    }

    /**
     * 针对云端好友对象
     * 判断手机用户与设备好友的关系
     * "设备管理员"
     * returns true, 表示手机用户云端好友存在, 且是当前手机的登录用户（目前指定具备手机管理员的资格）
     * returns false,
     * 1. 手机用户云端好友不存在
     * 2、或者手机用户云端好友存在，不是当前登录手机用户的管理员
     */
    @JvmStatic
    fun isPhoneUserBeDeviceFriendUserTelAdmin(deviceFriend: FriendInfo?): Boolean {
        // Without a logged-in user this returns false before the device friend is examined.
        val userMe: IUserInfoCompatible = AppUserContext.getUserMe() ?: return false
        val phoneUserTel = userMe.user_tel
        return isPhoneUserBeDeviceFriendUserTelAdmin(deviceFriend, phoneUserTel)
    }

    /**
     * 针对云端好友对象
     * 判断手机用户与设备好友的关系
     * "设备管理员"
     */
    @JvmStatic
    fun isPhoneUserBeDeviceFriendUserTelAdmin(deviceFriend: FriendInfo?, phoneFriend: FriendInfo?): Boolean {
        // Only a type 1 friend's tel is passed on to be compared with the device friend's tel.
        if (phoneFriend != null && phoneFriend.user_type == 1) {
            val phoneFriendUserTel = phoneFriend.user_tel
            if (isPhoneUserBeDeviceFriendUserTelAdmin(deviceFriend, phoneFriendUserTel)) {
                return true
            }
        }
        return false
    }

    /**
     * 判断手机用户与设备好友的关系
     * "设备管理员"
     * returns true, 表示手机用户云端好友存在, 且是当前手机的登录用户（目前指定具备手机管理员的资格）
     * returns false,
     * 需要排除的情况：
     * 1. 手机用户云端好友不存在
     * 2、或者手机用户云端好友存在，不是当前登录手机用户的管理员
     */
    fun isPhoneUserBeDeviceFriendUserTelAdmin(deviceFriend: FriendInfo?, phoneUserTel: String?): Boolean {
        // A null phoneUserTel never matches, because deviceFriend.user_tel must be non-null here.
        if (deviceFriend != null && deviceFriend.user_type == 2 && deviceFriend.user_tel != null && deviceFriend.user_tel == phoneUserTel) {
            return true
        }
        return false
    }

    /**
     * 针对云端好友对象
     * 手机用户作为设备好友是否具备设备用户管理权限（设备管理员或者有远程设置权限）
     */
    fun isPhoneUserBeDeviceFriendAdminLike(deviceFriend: FriendInfo?): Boolean {
        return if (isPhoneUserBeDeviceFriendUserTelAdmin(deviceFriend)) {
            true
        } else if (deviceFriend != null && FriendFlagHelper.isRemoteMgmtEnabled(deviceFriend.friend_flag)) {
            true
        } else false
    }

    /**
     * 针对云端好友对象
     * 手机用户作为设备好友是否具备设备用户管理权限（设备管理员或者有远程设置权限）
     */
    @JvmStatic
    fun isPhoneUserBeDeviceFriendAdminLike(deviceFriend: FriendInfo?, phoneFriend: FriendInfo?): Boolean {
        if (phoneFriend == null) {
            return false
        }
        return if (isPhoneUserBeDeviceFriendUserTelAdmin(deviceFriend, phoneFriend)) {
            // The fallback reads phoneFriend's flag, so a null deviceFriend can still yield true.
            true
        } else FriendFlagHelper.isRemoteMgmtEnabled(phoneFriend.friend_flag)
    }

    /**
     * 针对云端好友对象，
     * 优先使用更严格的 isUserTelAndAgencyIdOperator
     * 暂保留定义，不确定以后会不会有要判断真实机构管理员的场景
     */
    @Deprecated(
            """优先使用更严格的 isUserTelAndAgencyIdOperator
      暂保留定义，不确定以后会不会有要判断真实机构管理员的场景
      """)
    fun isUserTelOperator(friendInfo: FriendInfo?): Boolean {
        val userMe: IUserInfoCompatible? = AppUserContext.getUserMe()
        if (friendInfo != null && userMe != null) {
            if (friendInfo.user_type == 1) {
                // The tel is compared with service_provider_flag converted to a string, and
                // friend_id is not checked.
                if (friendInfo.user_tel == "" + userMe.service_provider_flag) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * 针对云端好友对象，用于判断运维
     *
     *
     * -2 运维的固定 机构标记
     * 云端 该手机号 user_tel 若与用户个人信息UserInfo中的服务商标记字段
     * service_provider_flag
     * 一致，此次区分出来
     */
    @JvmStatic
    fun isUserTelAndAgencyIdOperator(friendInfo: FriendInfo?): Boolean {
        val userMe: IUserInfoCompatible? = AppUserContext.getUserMe()
        if (friendInfo != null && userMe != null) {
            // All three checks must hold: friend_id equals the operations marker, the tel equals
            // the string form of service_provider_flag, and the type is 1.
            if (friendInfo.friend_id == OPERATOR_AGENCY_SERVICE_ID) {
                if (friendInfo.user_tel == ("" + userMe.service_provider_flag)) {
                    if (friendInfo.user_type == 1) {
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * Checks the id only, with no tel, type or logged-in user involved.
     */
    fun isAgencyIdOperator(friendInfo: FriendInfo?): Boolean {
        return friendInfo != null && friendInfo.friend_id == OPERATOR_AGENCY_SERVICE_ID
    }

    /**
     * 针对云端好友对象
     */
    @JvmStatic
    fun isFriendTypeXjbDevice(friendInfo: FriendInfo?): Boolean {
        // Type 2 marks a device.
        return friendInfo != null && friendInfo.user_type == 2
    }

    /**
     * 针对个人信息UserInfo
     */
    @JvmStatic
    fun isFriendTypeXjbDevice(userInfo: UserInfo?): Boolean {
        // Same rule as the FriendInfo overload, applied to a UserInfo.
        return userInfo != null && userInfo.user_type == 2
    }

    /**
     * 双向好友列表是否非空
     */
    fun hasFriends(): Boolean {
        // True when ContactListManager's two-way friend list has at least one entry.
        return !ContactListManager.doubleWayFriendListClone.isEmpty()
    }

    /**
     * Same id comparison as the FriendInfo overload, for a raw friend_id.
     */
    fun isAgencyIdOperator(friendId: Long): Boolean {
        return friendId == OPERATOR_AGENCY_SERVICE_ID
    }
}
