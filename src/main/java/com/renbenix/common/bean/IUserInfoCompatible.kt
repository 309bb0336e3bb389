/*
 * Combines the online-entity, photo, legacy-login and local-user interfaces into one deprecated
 * user type, and adds an option value and MQTT connection settings.
 */
package com.renbenix.common.bean

import com.renbenix.obtenix.kmp.client.common.rtc.onlinestatus.IOnlineEntity
import com.renbenix.obtenix.kmp.client.common.user.ILocalContextUser
import com.renbenix.obtenix.kmp.common.api.bean.IUserInfoLegacyForLogin
import com.renbenix.obtenix.platform.user.IUserPhoto

@Deprecated(message = "请优先使用IUserInfo, ILocalContextUser等范围更小，更加明确的接口类")
interface IUserInfoCompatible : IOnlineEntity, IUserPhoto, IUserInfoLegacyForLogin,
    ILocalContextUser {

    var option: Int //option字段

    /**
     * Implementers store the four MQTT connection values as plain mutable properties.
     */
    var mqttUser: String?        //mqtt用户名
    var mqttPassword: String?    //mqtt密码
    var mqtt_rsa_server_ip: String? //服务器地址 string
    var mqtt_rsa_port: Int  //mqtt服务器端口 int


}
