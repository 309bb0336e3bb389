/*
 * String identifiers for the channels a push can use: several phone vendors' push services, Apple
 * VoIP PushKit, an in-house push and an MQTT channel that the app keeps open. Values are compared
 * as exact strings.
 */
package com.renbenix.obtenix.kmp.common.api.constdef

object PushTokenType {
    // 华为
    const val CALL_SIGNAL_MSG_WAY_HUAWEI : String = "HUAWEI"

    // 魅族
    const val CALL_SIGNAL_MSG_WAY_MEIZU : String = "MEIZU"

    // 小米
    const val CALL_SIGNAL_MSG_WAY_XIAOMI : String = "XIAOMI"

    // OPPO
    const val CALL_SIGNAL_MSG_WAY_OPPO : String = "OPPO"

    // VIVO
    const val CALL_SIGNAL_MSG_WAY_VIVO : String = "VIVO"

    // 荣耀
    const val CALL_SIGNAL_MSG_WAY_HONOR : String = "HONOR"

    // Apple的VoIP的PushKit
    const val CALL_SIGNAL_MSG_WAY_APPLE_VOIP : String = "APPLEVOIP"

    // 自有的Upush
    const val CALL_SIGNAL_MSG_WAY_VELLADEX : String = "QMUPUSH"

    // 利用应用常驻发起的MQTT通道来传递	Push Notification
    const val CALL_SIGNAL_MSG_WAY_MQTT : String = "MQTT"
}
