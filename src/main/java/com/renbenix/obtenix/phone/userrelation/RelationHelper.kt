/*
 * Decides whether the phone user holds admin-like rights over a device friend. The one-argument
 * overloads take the phone user from AppUserContext, while the two-argument overloads take it from
 * a phone-side FriendInfo. Every path ends in the tel-based overload, called with a user_tel. The
 * wider variants also accept a silent-call flag or a remote-management-like flag.
 */
package com.renbenix.obtenix.phone.userrelation

import com.renbenix.common.bean.FriendInfo
import com.renbenix.obtenix.context.AppUserContext
import com.renbenix.obtenix.kmp.common.userrelation.FriendFlagHelper
import com.renbenix.obtenix.userrelation.CommonRelationHelper
import com.renbenix.obtenix.userrelation.SplitSilentCallOrRemoteControlWrapper
import kotlin.jvm.JvmStatic

object RelationHelper : CommonRelationHelper() {

	@JvmStatic
	fun isPhoneUserBeDeviceFriendUserTelAdmin(deviceFriend: FriendInfo?): Boolean {
		// With no signed-in user the result is false, and no tel check runs.
		val userMe = AppUserContext.getUserMe() ?: return false
		return isPhoneUserBeDeviceFriendUserTelAdmin(deviceFriend, userMe.user_tel)
	}

	@JvmStatic
	fun isPhoneUserBeDeviceFriendUserTelAdmin(deviceFriend: FriendInfo?, phoneFriend: FriendInfo?): Boolean {
		// Only a phone friend whose user_type is 1 goes on to the tel check, and a null phone
		// friend gives false.
		return (phoneFriend != null
				&& phoneFriend.user_type == 1
				&& isPhoneUserBeDeviceFriendUserTelAdmin(deviceFriend, phoneFriend.user_tel))
	}

	fun isPhoneUserBeDeviceFriendAdminOrSilentCall(deviceFriend: FriendInfo?): Boolean {
		// This variant reads the silent-call flag from deviceFriend's friend_flag. The
		// two-argument variant reads it from phoneFriend instead.
		return (isPhoneUserBeDeviceFriendUserTelAdmin(deviceFriend)
				|| (deviceFriend != null && FriendFlagHelper.isSilentCallEnabled(deviceFriend.friend_flag)))
	}

	fun isPhoneUserBeDeviceFriendAdminOrSilentCall(deviceFriend: FriendInfo?, phoneFriend: FriendInfo?): Boolean {
		if (phoneFriend == null) {
			return false
		}
		return (isPhoneUserBeDeviceFriendUserTelAdmin(deviceFriend, phoneFriend)
				|| FriendFlagHelper.isSilentCallEnabled(phoneFriend.friend_flag))
	}

	@JvmStatic
	fun isPhoneUserBeDeviceFriendAdminLike(deviceFriend: FriendInfo?, phoneFriend: FriendInfo?): Boolean {
		if (phoneFriend == null) {
			return false
		}
		// The fallback flag test uses the phone friend's friend_flag, so a null phoneFriend has
		// already returned false above.
		return (isPhoneUserBeDeviceFriendUserTelAdmin(deviceFriend, phoneFriend)
				|| SplitSilentCallOrRemoteControlWrapper.isRemoteMgmtLikeEnabled(phoneFriend.friend_flag))
	}
}
