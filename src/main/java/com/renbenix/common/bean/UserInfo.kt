/*
 * Implements the deprecated compatible user interface on top of UserRecord by mapping interface
 * properties onto the record's fields. onlineEntityId maps to id, onlineStatus to user_online,
 * lastOnlineTimestamp to user_online_time, messagingToken to topic_tome, and userPhoto to
 * user_photo. The option, MQTT, image-server and ICE-server values are held in this class's own
 * fields.
 */
package com.renbenix.common.bean

import com.renbenix.obtenix.kmp.common.api.bean.IUserInfoLegacyForLogin
import com.renbenix.obtenix.kmp.common.api.bean.IceServer
import com.renbenix.obtenix.kmp.common.api.bean.UserRecord

import java.io.Serializable

@Deprecated(message = "请优先使用IUserInfo, ILocalContextUser等范围更小，更加明确的接口类")
class UserInfo : UserRecord(), Serializable, IUserInfoCompatible {

    /**
     * 用户上一次的在线时间（包括离线时间）
     */
    override var lastOnlineTimestamp: Long
        get() {
            return user_online_time
        }
        set(value) {
            user_online_time = value
        }

    /**
     * 用户消息的topic, 与IM相关
     */
    override var messagingToken: String?
        set(value) {
            topic_tome = value
        }
        get() {
            return topic_tome
        }

    override fun updateToIUserInfoLegacyForLogin(dest: IUserInfoLegacyForLogin) {
        // The super<IUserInfoCompatible> qualifier selects the interface's default implementation
        // among the supertypes that provide this method.
        super<IUserInfoCompatible>.updateToIUserInfoLegacyForLogin(dest)
    }


    /**
     * Unlike FriendInfo, the entity id here is the user's own id, not a friend id.
     */
    override var onlineEntityId: Long
        set(value) {
            id = value
        }
        get() {
            return id
        }

    override var onlineStatus: Int
        set(value) {
            user_online = value
        }
        get() {
            return user_online
        }

    override val userPhoto: String?
        get() {
            return user_photo
        }


    override var option: Int = 0


    override var mqttUser: String? = null


    override var mqttPassword: String? = null


    override var mqtt_rsa_server_ip: String? = null


    override var mqtt_rsa_port: Int = 0

    var apuppetServerUrl: String? = null
    var apuppetServerApiKey: String? = null
    /**
     * 图片服务器IP
     */
    override var image_server_ip: String? = null

    override var iceServers: List<IceServer>? = null

}
