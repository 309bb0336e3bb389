/*
 * Opens remote control of a device friend, choosing between native screen sharing and a web page.
 * The FriendInfo overload rejects missing or non-positive ids. It then requires admin status or
 * the remote-control friend flag, and shows a toast tip if neither holds. NativeRemoteControlGate
 * then decides the route: when enabled it starts an outgoing call of type 4, otherwise it builds a
 * signed-in URL for the web page. The id overload looks the friend up in the contact list and
 * opens the web page directly when no entry is found.
 */
@file:JvmName("PhoneUserRemoteControlOpenHelperKt")

package com.renbenix.obtenix.phone.remotecontrol

import com.renbenix.changjingmao.phone.R
import com.renbenix.common.bean.FriendInfo
import com.renbenix.obtenix.api.WebApi
import com.renbenix.obtenix.api.WebApiHelper
import com.renbenix.obtenix.application.StringsValue
import com.renbenix.obtenix.context.AppUserContext
import com.renbenix.obtenix.kmp.client.common.network.qmrequest.session.QmSessionStorage
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.phone.rtc.call.PhoneStartCallFragmentHelper
import com.renbenix.obtenix.webview.WebviewPhoneHelper
import com.renbenix.obtenix.ui.toast.ToastManager
import com.renbenix.obtenix.userrelation.ContactListManager
import com.renbenix.obtenix.kmp.common.userrelation.FriendFlagHelper
import com.renbenix.obtenix.phone.userrelation.RelationHelper

object PhoneUserRemoteControlOpenHelper {
    fun open(friendInfo: FriendInfo?, source: String) {
        // A null info and a null id both become -1, so the single check below rejects them along
        // with zero or negative ids.
        val friendId = friendInfo?.friend_id ?: -1L
        if (friendInfo == null || friendId <= 0L) {
            Logger.error("remote_control open failed, invalid friend, source:$source, friendId:$friendId")
            return
        }
        // On denial only the toast is shown, and neither the gate nor the web page is reached.
        if (!hasRemoteControlOpenPermission(friendInfo)) {
            Logger.info("remote_control denied by permission, source:$source, friendId:$friendId")
            ToastManager.showApplicationToast(buildNoPermissionTip(friendInfo))
            return
        }
        val decision = NativeRemoteControlGate.evaluate(friendInfo)
        if (decision.enabled) {
            Logger.info(
                "remote_control open native screen sharing, source:$source, friendId:$friendId, reason:${decision.reason}, deviceVersion:${friendInfo.appVersion}",
            )
            // 4 is the call type used for native screen sharing
            PhoneStartCallFragmentHelper.startCallOutBySelectedCallWay(
                friendInfo,
                4,
            )
        } else {
            Logger.info(
                "remote_control fallback h5, source:$source, friendId:$friendId, reason:${decision.reason}, deviceVersion:${friendInfo.appVersion}",
            )
            openH5(friendId)
        }
    }

    fun open(friendId: Long, source: String) {
        val friendInfo = ContactListManager.getInstance().getFriendById(friendId)
        if (friendInfo != null) {
            open(friendInfo, source)
        } else {
            Logger.warn("remote_control fallback h5, source:$source, reason:friendInfoNull, friendId:$friendId")
            openH5(friendId)
        }
    }

    private fun buildNoPermissionTip(friendInfo: FriendInfo): String {
        // Whitespace is trimmed, so a blank number picks the no-tel message, while " 12 " is
        // inserted as "12".
        val normalizedAdminTelNumber = friendInfo.user_tel?.trim().orEmpty()
        return if (normalizedAdminTelNumber.isNotEmpty()) {
            String.format(
                StringsValue.getStringByID(R.string.phone_home_permission_disabled_with_admin_tel),
                normalizedAdminTelNumber,
            )
        } else {
            StringsValue.getStringByID(R.string.phone_home_permission_disabled_no_admin_tel)
        }
    }

    /**
     * Builds the query from the app basic-info map plus the caller id, target id and session id,
     * then opens it in a dark webview titled with the remote-control string.
     */
    private fun openH5(friendId: Long) {
        val parametersMap = WebApiHelper.apiAppBasicInfoAsParamMap.apply {
            // With no signed-in user, the nullable id's toString yields the text "null" rather
            // than failing.
            put("userId", AppUserContext.getUserMe()?.id.toString())
            put("targetUserId", friendId.toString())
            put("JSESSIONID", QmSessionStorage.sessionId)
        }
        val urlString = WebApiHelper.buildWebApiUrlWithQm2HttpsHostAndParams(
            WebApi.APP_USER_REMOTE_CONTROL_URL,
            parametersMap,
        )
        WebviewPhoneHelper().openDarkUrlWithWebviewPhone(
            urlString,
            StringsValue.getStringByID(R.string.user_remote_control),
        )
    }
}

/**
 * The admin check is a default argument, evaluated on each call unless the caller supplies
 * isAdmin.
 */
internal fun hasRemoteControlOpenPermission(
    friendInfo: FriendInfo,
    isAdmin: Boolean = RelationHelper.isPhoneUserBeDeviceFriendUserTelAdmin(friendInfo),
): Boolean {
    return isAdmin || FriendFlagHelper.isRemoteControlEnabled(friendInfo.friend_flag)
}
