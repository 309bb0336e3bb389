/*
 * Classifies friend and user records by user_type, friend_id and user_tel, comparing against the
 * signed-in user from AppUserContext for the operator checks. Type 2 marks a device record. Type 1
 * with friend_id -2 and a user_tel equal to the current user's service_provider_flag marks an
 * operator.
 */
package com.renbenix.obtenix.userrelation

import com.renbenix.common.bean.FriendInfo
import com.renbenix.common.bean.IUserInfoCompatible
import com.renbenix.obtenix.context.AppUserContext
import com.renbenix.obtenix.kmp.common.api.bean.IUserInfo

open class CommonRelationHelper {

    /**
     * The -2 sentinel friend_id that identifies the agency operator entry.
     */
    protected val OPERATOR_AGENCY_SERVICE_ID = "-2".toLong()

    fun isPhoneUserBeDeviceFriendUserTelAdmin(
        deviceFriend: FriendInfo?,
        phoneUserTel: String?
    ): Boolean {
        // True only for a device-type friend whose non-null user_tel equals the given number; a
        // null phone number never matches.
        return deviceFriend != null && deviceFriend.user_type == 2 && deviceFriend.user_tel != null && deviceFriend.user_tel == phoneUserTel
    }

    /**
     * 优先使用更严格的 isUserTelAndAgencyIdOperator
     * 暂保留定义，不确定以后会不会有要判断真实机构管理员的场景
     */
    @Deprecated(
        ("优先使用更严格的 isUserTelAndAgencyIdOperator\n" +
                "      暂保留定义，不确定以后会不会有要判断真实机构管理员的场景\n      ")
    )
    fun isUserTelOperator(friendInfo: FriendInfo?): Boolean {
        val me: IUserInfoCompatible? = AppUserContext.getUserMe()
        return (friendInfo != null && me != null && (friendInfo.user_type == 1)
                && friendInfo.user_tel == me.service_provider_flag.toString())
    }

    open fun isUserTelAndAgencyIdOperator(friendInfo: FriendInfo?): Boolean {
        val me: IUserInfoCompatible? = AppUserContext.getUserMe()
        // Stricter than isUserTelOperator because it also requires friend_id -2; it returns false
        // when no user is signed in.
        return (friendInfo != null && me != null && (friendInfo.friend_id == OPERATOR_AGENCY_SERVICE_ID
                && friendInfo.user_tel == "" + me.service_provider_flag)
                && friendInfo.user_type == 1)
    }

    /**不能确定好友id和agencyId相等*/
    fun isAgencyIdOperator(friendId: Long): Boolean {
        return friendId == OPERATOR_AGENCY_SERVICE_ID
    }

    /**检查好友的 friend_id，来判断是否是agencyIdOperator*/
    fun isAgencyIdOperator(friendInfo: FriendInfo?): Boolean {
        return friendInfo != null && friendInfo.friend_id == OPERATOR_AGENCY_SERVICE_ID
    }



    fun isFriendTypeXjbDevice(friendInfo: FriendInfo?): Boolean {
        return (friendInfo != null
                && friendInfo.user_type == 2)
    }

    fun isFriendTypeXjbDevice(userInfo: IUserInfo?): Boolean {
        return (userInfo != null
                && userInfo.user_type == 2)
    }



    fun hasFriends(): Boolean {
        // True when the double-way friend list is non-empty.
        val f = ContactListManager.doubleWayFriendListClone
        return !f.isEmpty()
    }


}
