/*
 * Represents a friend record that adapts the inherited FriendListRecord fields to the
 * online-status, peer, photo and friend interfaces. Several interface properties are aliases over
 * one stored field. friend_id backs onlineEntityId, peerId and friendId. topic_tome backs
 * messagingToken and peerToken. friend_alias_name backs peerName and friendAliasName. Writing
 * through any one of these changes the others. onlineStatus and lastOnlineTimestamp forward to
 * user_online and user_online_time. Copies come from clone, a shallow field copy, or from
 * cloneAsCopy, which fills a new instance through updateToIFriendRecord.
 */
package com.renbenix.common.bean

import com.renbenix.obtenix.kmp.client.common.rtc.onlinestatus.IOnlineEntity
import com.renbenix.obtenix.kmp.common.api.bean.FriendListRecord
import com.renbenix.obtenix.kmp.common.api.bean.IFriendRecord
import com.renbenix.obtenix.kmp.common.api.constdef.EnumDefine
import com.renbenix.obtenix.kmp.common.rtc.IPeerInfo
import com.renbenix.obtenix.platform.user.IUserPhoto

import java.io.Serializable

/**
 * 好友信息
 * */
open class FriendInfo : FriendListRecord(), Cloneable, Serializable, IOnlineEntity, IPeerInfo,
    IUserPhoto, IFriendBasicInfo, IFriendRecord {

    /**
     * 设备状态
     */
    var dev_status: String? = null

    /**
     * 设置屏幕旋转方向
     */
    var dev_rotation: String? = null

    /**
     * 在线状态
     */
    var user_online: Int = 0

    /**
     * 上一次的在线时间
     */
    var user_online_time: Long = 0

    /**
     * 设备在线状态
     */
    override var onlineStatus: Int
        get() {
            // Returns the raw user_online value with no mapping, so an unset status reads as the
            // initializer's 0.
            return user_online
        }
        set(value) {
            this.user_online = value
        }

    /**
     * 用户上一次的在线时间（包括离线时间）
     */
    override var lastOnlineTimestamp: Long
        get() {
            return user_online_time
        }
        set(value) {
            this.user_online_time = value
        }


    /**
     * Uses the same backing field as peerToken, so both always return the same token.
     */
    override var messagingToken: String?
        set(value) {
            topic_tome = value
        }
        get() {
            return topic_tome
        }

    /**
     * Shares friend_id with peerId and friendId, so setting the online entity id also changes the
     * friend id.
     */
    override var onlineEntityId: Long
        set(value) {
            friend_id = value
        }
        get() {
            return friend_id
        }

    /**
     * 是否为主设备：相家宝设备（user_type 为象家表用户），而非手机、pad 等
     */
    val isMainDevice: Boolean
        get() = user_type == EnumDefine.USER_TYPE_XIANGJIABIAO

    /**
     * 所在地区
     */
    var countryCode: String? = null


    /**
     * 客户的可以涉及的业务
     */
    var business_category_type_list: List<String>? = null

    /**
     * The super<Cloneable> qualifier selects Cloneable's clone (a shallow field copy) among several
     * supertypes. The result is typed Any.
     */
    public override fun clone(): Any {
        return super<Cloneable>.clone()
    }

    /**
     * 返回当前对象的副本
     */
    fun cloneAsCopy(): FriendInfo {
        return FriendInfo().let {
            // Copies this object's record data into the new instance through
            // updateToIFriendRecord; any field that method does not cover keeps the new instance's
            // default.
            updateToIFriendRecord(it)
            it
        }
    }


    /**
     * The peer name is the friend's alias rather than a separate name, so a null alias gives a
     * null peer name.
     */
    override var peerName: String?
        set(value) {
            this.friendAliasName = value
        }
        get() {
            return this.friendAliasName
        }

    override var peerId: Long
        set(value) {
            this.friend_id = value
        }
        get() {
            return this.friend_id
        }
    override var peerToken: String?
        set(value) {
            this.topic_tome = value
        }
        get() {
            return this.topic_tome
        }

    /**
     * Read-only here, so the photo changes only through user_photo.
     */
    override val userPhoto: String?
        get() {
            return this.user_photo
        }

    override var friendAliasName: String?
        get() = this.friend_alias_name
        set(value) {
            this.friend_alias_name = value
        }
    override var friendId: Long
        get() = this.friend_id
        set(value) {
            this.friend_id = value
        }
    override  var friendFlag: Int
        get() = this.friend_flag
        set(value) {
            this.friend_flag = value
        }

}
