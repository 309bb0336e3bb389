/*
 * Serializable message record with sender and receiver ids, a numeric type, and optional content,
 * time, tag and title.
 */
package com.renbenix.obtenix.kmp.common.api.bean

import kotlinx.serialization.Serializable

@Serializable
class MsgInfo {
    var sender_uid:Long = 0
    var receiver_uid:Long = 0
    var msg_type: Int = 0
    var msg_content: String? = null
    var time: String? = null

    // 信息标识
    var msg_tag: String? = null
    // 信息标题
    var msg_title: String? = null
}
