/*
 * Describes a user account as mutable properties: credentials, device and SIM details, online
 * state, push tokens, remote wake-up authorisation, app versions and option flags. Implementations
 * supply the storage, and the interface adds one default method that overwrites another instance
 * with every property declared here. Sub-interfaces chain their own copy methods on top of it.
 * Copying runs from the receiver to the argument, so the call order decides which side's values
 * win.
 */
package com.renbenix.obtenix.kmp.common.api.bean

interface IUserBaseMap {

    /**
     * Copied like every other property; the copy does not check that source and target share an
     * id, so it can turn a record into a different user.
     */
    var id: Long
    //用户类型
    var user_type: Int
    //硬件序列号
    var device_serial_num: String?
    //国家编码
    var countryCode: String?
    //用户手机号码
    var user_tel: String?
    //用户密码
    var user_pwd: String?
    //用户密码加密版本
    var pwd_encrypt_version: Int
    //运营商标识码
    var service_provider_flag: Int
    //用户类型
    var user_category: Int
    //用户子类型
    var user_sub_category: Int
    //用户昵称
    var user_name: String?
    //访问照片的路径
    var user_photo: String?
    //用户信息的修改时间
    var update_time: String?
    //用户状态
    var user_status: Int
    //最后一次登录成功的设备id
    var dev_id: String?
    //是否在线
    var user_online: Int
    //最后一次心跳时间
    var user_online_time: Long
    //APP 客户端的版本号
    var client_version: String?
    //客户端插件版本号
    var plugin_version: String?
    //PTT的topic
    var topic_tome: String?
    //广播topic
    var topic_aboutme: String?
    //apk包名
    var appPkgName: String?
    //推送token
    var pushTokenType: String?
    var pushToken: String?
    var iosToken: String?
    //主叫锁屏唤醒授权类型
    var remoteControlKeyType: String?
    //主叫锁屏唤醒授权
    var remoteControlKey: String?
    //是否授权主叫锁屏唤醒
    var allowRemoteControl: Int
    //绑定类型
    var bind_type: Int
    //存放一些控制的选项。整数表示。
    var user_option: Int
    //备注信息
    var memo: String?
    //平台类型
    var app_platform_type: String?
    //iOS 证书类型
    var iosCertProduction: Int
    //设备的user_status状态
    var device_user_status: Int
    //上次登录时间
    var lastLoginTime: Long

    //customerBrand
    var customerBrand: String?

    //OSPlatform
    var osPlatform: String?
    //客户端类型
    var appEnd: String?

    var deviceModel: String?

    var simCardNo: String?
    var simIccid: String?
    var simOperatorName: String?
    var simOperatorCode: String?

    var deviceImei: String?

    var appVersion: String?

    var desktopVersion: String?

    var appVersionCode:String?

    var desktopVersionCode:String?

    //长按解锁
    var boxappLock: Int

    //预留字段
    var extraInfo: String?

    /**
     * 与另一个实例总量迭代
     */
    fun updateToIUserBaseMap(info: IUserBaseMap?) {
        // A null argument makes the call a no-op. Properties added by sub-interfaces are not
        // touched here, which is why IUserInfo calls this method and then copies its own fields.
        info?.let {
            it.id = id
            it.user_type = user_type
            it.device_serial_num = device_serial_num
            it.countryCode = countryCode
            it.user_tel = user_tel
            // The password and its encryption version are copied in the same call, so the target
            // does not end up with a password under another version number.
            it.user_pwd = user_pwd
            it.pwd_encrypt_version = pwd_encrypt_version
            it.service_provider_flag = service_provider_flag
            it.user_category = user_category
            it.user_sub_category = user_sub_category
            it.user_name = user_name
            it.user_photo = user_photo
            it.update_time = update_time
            it.user_status = user_status
            it.dev_id = dev_id
            it.user_online = user_online
            it.user_online_time = user_online_time
            it.client_version = client_version
            it.plugin_version = plugin_version
            it.topic_tome = topic_tome
            it.topic_aboutme = topic_aboutme
            it.appPkgName = appPkgName
            it.pushTokenType = pushTokenType
            // The token and its type are copied together. Nullable strings are copied even when
            // null, so a source without tokens clears the target's tokens.
            it.pushToken = pushToken
            it.iosToken = iosToken
            it.remoteControlKeyType = remoteControlKeyType
            it.remoteControlKey = remoteControlKey
            it.allowRemoteControl = allowRemoteControl
            it.bind_type = bind_type
            it.user_option = user_option
            it.memo = memo
            it.app_platform_type = app_platform_type
            it.iosCertProduction = iosCertProduction
            it.device_user_status = device_user_status
            it.lastLoginTime = lastLoginTime
            it.customerBrand = customerBrand
            it.osPlatform = osPlatform
            it.appEnd = appEnd
            it.deviceModel = deviceModel

            // SIM details are copied as a group, and the source's nulls overwrite whatever the
            // target held.
            it.simCardNo = simCardNo
            it.simIccid = simIccid
            it.simOperatorName = simOperatorName
            it.simOperatorCode = simOperatorCode

            it.deviceImei = deviceImei
            it.appVersion = appVersion
            it.desktopVersion = desktopVersion
            it.appVersionCode = appVersionCode
            it.desktopVersionCode = desktopVersionCode
            it.boxappLock = boxappLock
            // extraInfo is copied last, as an opaque string with no parsing.
            it.extraInfo = extraInfo
        }
    }
}
