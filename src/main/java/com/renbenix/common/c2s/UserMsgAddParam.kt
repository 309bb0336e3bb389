/*
 * Request carrying one new message for the server: a user id, text, type, platform and sender
 * name.
 */
package com.renbenix.common.c2s

// 传递一条新消息给服务器
class UserMsgAddParam {
    var uid: Long = 0

    //消息
    var msginfo: String? = null
    var msg_type: Int = 0

    var app_platform_type: String? = null

    //发消息用户的真名 string
    var senderName: String? = null
}
