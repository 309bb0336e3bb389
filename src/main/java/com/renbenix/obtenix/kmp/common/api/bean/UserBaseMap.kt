/*
 * Holds a flat set of user and device account fields as one mutable, serializable object that
 * satisfies IUserBaseMap. Every property has a default of zero or null, so kotlinx.serialization
 * treats each one as optional when decoding, and a missing key leaves that default in place. The
 * class is open, so subclasses can extend it.
 */
package com.renbenix.obtenix.kmp.common.api.bean

import kotlinx.serialization.Serializable

/**
 * The plugin generates a serializer from the properties declared here; with the library's default
 * settings, values still equal to their defaults are left out when encoding.
 */
@Serializable
open class UserBaseMap : IUserBaseMap {
    /**
     * Zero is the default, so a decoded object with no id key cannot be told apart from one whose
     * id is zero.
     */
    override var id: Long = 0
    override var user_type: Int = 0
    override var user_status: Int = 0
    /**
     * The String fields default to null rather than empty, so callers must handle null for any key
     * the input left out.
     */
    override var device_serial_num: String? = null
    override var user_name: String? = null
    override var user_pwd: String? = null
    override var service_provider_flag: Int = 0
    override var user_category: Int = 0
    override var user_sub_category: Int = 0
    override var user_tel: String? = null
    override var countryCode: String? = null
    override var user_photo: String? = null
    override var update_time: String? = null
    override var dev_id: String? = null
    override var user_online: Int = 0
    override var user_online_time: Long = 0
    override var topic_tome: String? = null
    override var topic_aboutme: String? = null
    override var client_version: String? = null
    override var plugin_version: String? = null
    override var pwd_encrypt_version: Int = 0
    override var appPkgName: String? = null
    override var pushToken: String? = null
    override var pushTokenType: String? = null
    override var iosToken: String? = null
    override var remoteControlKeyType: String? = null
    override var remoteControlKey: String? = null
    override var allowRemoteControl: Int = 0
    override var bind_type: Int = 0
    override var user_option: Int = 0
    override var memo: String? = null
    override var app_platform_type: String? = null
    override var iosCertProduction: Int = 0
    override var device_user_status: Int = 0
    override var lastLoginTime: Long = 0
    override var customerBrand: String? = null
    override var osPlatform: String? = null
    override var appEnd: String? = null
    override var deviceModel: String? = null
    override var simCardNo: String? = null
    override var simIccid: String? = null
    override var simOperatorName: String? = null
    override var simOperatorCode: String? = null
    override var deviceImei: String? = null
    override var appVersion: String? = null
    override var desktopVersion: String? = null
    override var appVersionCode: String? = null
    override var desktopVersionCode: String? = null
    override var boxappLock: Int = 0
    /**
     * extraInfo is a plain nullable String; this class does not parse any structure inside it.
     */
    override var extraInfo: String? = null
}
