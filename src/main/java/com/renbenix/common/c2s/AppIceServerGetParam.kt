package com.renbenix.common.c2s

/** 获取Turnserver的参数 */
class AppIceServerGetParam {
    /**
     * Each field starts at 0 or null until the caller assigns it.
     */
    var deviceUserId: Long = 0L //用户ID
    var deviceModel: String? = null //用户设备型号
    var callWay: Int = 0 //呼叫方式
}
