/*
 * Contract for peer info objects that expose a mutable integer user_type.
 */
package com.renbenix.obtenix.platform.rtc

/**
 * 支持userType字段的对端信息接口
 */
interface IPeerInfoWithUserType {

    var user_type: Int
}
