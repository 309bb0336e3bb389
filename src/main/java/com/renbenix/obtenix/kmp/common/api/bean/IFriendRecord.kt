/*
 * Describes a friend entry as mutable properties: the friend's ids, alias, user and device
 * details, app versions, push support and message server, with storage supplied by each
 * implementation. The one behaviour here is a default method that overwrites another record with
 * this one's values, so two implementations can be synced field by field without knowing each
 * other's class. The companion holds text markers meant for the supportStr property.
 */
package com.renbenix.obtenix.kmp.common.api.bean

interface IFriendRecord {
    var latestTrigger: ChartDataUserLatestTrigger?
    var extraInfo: String?
    var supportStr: String?
    var id: Long
    var friend_id: Long
    var friend_alias_name: String?
    var friend_flag: Int
    var user_type: Int
    var device_serial_num: String?
    var user_name: String?
    var user_tel: String?
    var user_photo: String?
    var topic_tome: String?
    var topic_aboutme: String?
    var client_version: String?
    var service_provider_flag: Int
    var user_option: Int

    var osPlatform: String?
    var deviceModel: String?
    var appEnd: String?
    var appVersion: String?
    var desktopVersion: String?

    var isSupportAndroidPush: Boolean
    var people_id: Long

    var msgServer: String?

    /**
     * supportStr 中使用的字段标识
     */
    companion object {
        // Only the constants live here; no code in this interface reads supportStr, so checking
        // for these markers is left to callers.
        const val SUPPORT_STR_FIELD_IOS_PUSH = "iosPush"
        const val SUPPORT_STR_FIELD_IOS_PUSH_NOT = "noIosPush"
    }


    /**
     * 与另一个实例总量迭代
     */
    fun updateToIFriendRecord(target: IFriendRecord?) {
        // A null target is ignored. Otherwise every property declared above is assigned, nulls
        // included, so a null in this record clears the target's value.
        target?.let {
            it.people_id = people_id
            it.extraInfo = extraInfo
            // The trigger is assigned as is, with no deep copy, so both records then refer to the
            // same value.
            it.latestTrigger = latestTrigger
            it.supportStr = supportStr
            it.id = id
            it.friend_id = friend_id
            it.friend_alias_name = friend_alias_name
            it.friend_flag = friend_flag
            it.user_type = user_type
            it.device_serial_num = device_serial_num
            it.user_name = user_name
            it.user_tel = user_tel
            it.user_photo = user_photo
            it.topic_tome = topic_tome
            it.topic_aboutme = topic_aboutme
            it.client_version = client_version
            it.service_provider_flag = service_provider_flag
            it.user_option = user_option
            it.osPlatform = osPlatform
            it.deviceModel = deviceModel
            it.appEnd = appEnd
            it.appVersion = appVersion
            it.desktopVersion = desktopVersion
            it.isSupportAndroidPush = isSupportAndroidPush
            it.msgServer = msgServer

        }
    }
}
