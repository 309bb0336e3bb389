/*
 * Holds the fields of a login request as mutable properties. Only the client and plugin versions
 * must be given at construction; callers set the rest afterwards. Every other field starts as
 * null, except login_type and userId, which start at 0. The class is open, so subclasses can add
 * fields.
 */
package com.renbenix.obtenix.kmp.common.api.c2s

open class LoginInfo(client_version: String, plugin_version: String) {
    var appEnd: String? = null
    var customerBrand: String? = null
    var appPkgName: String? = null
    var user_tel: String? = null
    var user_pwd: String? = null
    /**从0开始，1表示设备首次激活，2表示用户进行过显式注销强制退出，3表示设备重新激活*/
    var login_type = 0
    var sessionid: String? = null
    var dev_id: String? = null
    var device_serial_num: String? = null

    /**
     * The constructor takes client_version and plugin_version as plain parameters, not properties,
     * so these two lines copy them into properties that can be reassigned later.
     */
    var client_version = client_version
    var plugin_version = plugin_version
    /**登录请求来自哪个模块，可选项为app_main和systemui*/
    var login_from: String? = null

    /**设备所属国家的可丰富为所有国家的无纬度双字节代码，其取值不能超过三个字节。
     * 目前只支持中国的代码，且对于中国的代码为86，82为香港*/
    var countryCode: String? = null
    /**设备的型号，如：X8V2，比较直观的设备机身型号名。当前版本发磐石账号登录时需要同时传入*/
    var deviceModel: String? = null
    /**安卓设备IMEI号/iOS设备信息，可自行组织信息，详见下列备注。当前版本发磐石账号登录时需要同时传入*/
    var deviceImei: String? = null
    /**0: 表示安卓系统类型；1：表示iOS系统类型。当前版本发磐石账号登录时需要同时传入*/
    var osPlatform: String? = null
    /**sim卡运营商名字，比如移动/联通等，WIFI时没有值。当前版本发磐石账号登录时需要同时传入*/
    var simOperatorName: String? = null
    /**sim卡运营商代码，比如46000，WIFI时没有值。当前版本发磐石账号登录时需要同时传入*/
    var simOperatorCode: String? = null
    /**sim卡序列号，WIFI时没有值。当前版本发磐石账号登录时需要同时传入*/
    var simIccid: String? = null
    /**sim卡号码，WIFI时没有值。当前版本发磐石账号登录时需要同时传入*/
    var simCardNo: String? = null
    /**android手机魔百盒的版本。当前版本发磐石账号登录时需要同时传入*/
    var desktopVersion: String? = null
    /**android手机魔百盒的版本号。当前版本发磐石账号登录时需要同时传入*/
    var desktopVersionCode: String? = null
    /**android手机应用的版本。当前版本发磐石账号登录时需要同时传入*/
    var appVersion: String? = null
    /**android手机应用的版本号。当前版本发磐石账号登录时需要同时传入*/
    var appVersionCode: String? = null
    /**android手机系统的OS版本。当前版本发磐石账号登录时需要同时传入*/
    var romVersion: String? = null

    var iosToken: String? = null
    var pushToken: String? = null
    var pushTokenType: String? = null
    /**
     * userId is a non-null Long that defaults to 0, so a request with no id set cannot be told
     * apart from one whose id is 0.
     */
    var userId: Long = 0
    var supportStr: String? = null
    var aceRsaSign: String? = null

    var extra: ExtraForUnifiedLogin?=null
}
