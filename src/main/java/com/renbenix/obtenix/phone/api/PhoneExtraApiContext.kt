/*
 * Fills the shared basic-info map of web API requests with the signed-in user's id, the device
 * manufacturer, the push token source type and a summary of the two-way friend list held in the
 * in-memory cache. The friend summary has one total count and four comma-joined lists (ids,
 * serials, models, app versions), each capped at 20 entries.
 */
package com.renbenix.obtenix.phone.api

import com.renbenix.obtenix.api.WebApiContextFactory
import com.renbenix.obtenix.context.AppUserContext
import com.renbenix.obtenix.phone.os.AndroidManufacturer
import com.renbenix.obtenix.phone.rtc.push.UnsupportedVendorPushCapability
import com.renbenix.obtenix.userrelation.ContactListManager

/**
 * WebApi 通用上下文, 提供公共参数.
 *
 */
class PhoneExtraApiContext: WebApiContextFactory.WebApiContext {

    /**
     * Read again on each access. It falls back to 0 when no user is signed in, so the map then
     * gets userId "0".
     */
    private val userId: Long
        get() = AppUserContext.getUserMe()?.id ?: 0L

    override fun extraUpdateByAppEnd(apiBasicInfoMap: MutableMap<String, String>) {
        apiBasicInfoMap["userId"] = this@PhoneExtraApiContext.userId.toString()
        // 提供当前安卓设备的厂商
        apiBasicInfoMap["pushManufacturer"] = AndroidManufacturer.getInstance().manufacturer
        // 提供当前推送 Token 的来源类型
        apiBasicInfoMap["pushTokenType"] = UnsupportedVendorPushCapability.runtimeAppBasicInfoPushTokenType()
        // 附上当前好友列表
        val friendList = ContactListManager.doubleWayFriendListCloneDeviceOnlyCacheInMem
        // The count covers the whole list, but the four lists below stop at 20 entries. With 25
        // friends, friendCount is "25" and each list holds 20 values followed by ",...", which
        // joinToString adds by default.
        apiBasicInfoMap["friendCount"] = friendList.size.toString()
        apiBasicInfoMap["friendIdList"] = friendList.joinToString(separator = ",", limit = 20) { it.friend_id.toString() }
        // A null field becomes an empty slot rather than being dropped, so position i refers to
        // the same friend in all four lists.
        apiBasicInfoMap["friendSnList"] = friendList.joinToString(separator = ",", limit = 20) { it.device_serial_num ?: "" }
        apiBasicInfoMap["friendModelList"] = friendList.joinToString(separator = ",", limit = 20) { it.deviceModel ?: "" }
        apiBasicInfoMap["friendVersionList"] = friendList.joinToString(separator = ",", limit = 20) { it.appVersion ?: "" }
    }

}
