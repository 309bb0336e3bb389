/*
 * Holds one friend-list entry as mutable, serializable properties that fill the IFriendRecord
 * interface, each defaulting to 0, false or null.
 */
package com.renbenix.obtenix.kmp.common.api.bean

import kotlinx.serialization.Serializable

/**
 * The kotlinx serializer makes every defaulted property optional, so input that lacks a key still
 * decodes and keeps that default.
 */
@Serializable
open class FriendListRecord(
    override var people_id: Long = 0,
    override var extraInfo: String? = null,
    override var latestTrigger: ChartDataUserLatestTrigger? = null,
    override var supportStr: String? = null,
    override var id: Long = 0,
    override var friend_id: Long = 0,
    override var friend_alias_name: String? = null,
    override var friend_flag: Int = 0,
    override var user_type: Int = 0,
    override var device_serial_num: String? = null,
    override var user_name: String? = null,
    override var user_tel: String? = null,
    override var user_photo: String? = null,
    override var topic_tome: String? = null,
    override var topic_aboutme: String? = null,
    override var client_version: String? = null,
    override var service_provider_flag: Int = 0,
    override var user_option: Int = 0,
    //扩展属性
    override var osPlatform: String? = null,
    override var deviceModel: String? = null,
    override var appEnd: String? = null,
    override var appVersion: String? = null,
    override var desktopVersion: String? = null,
    override var isSupportAndroidPush: Boolean = false,
    override var msgServer: String? = null
): IFriendRecord{
    /**
     * An empty named companion still gets the generated serializer() and lets extension functions
     * be called as FriendListRecord.name(...).
     */
    companion object;
}
