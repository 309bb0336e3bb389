/*
 * Message record carrying recipient and sender ids, target platform, an int type code, push time,
 * sender name and message body.
 */
package com.renbenix.obtenix.kmp.server.c2s.bean

class UserMsg {
    var uid: Long = 0 //收件人
    var sender_uid: Long = 0
    var app_platform_type: String? = null //接收平台
    var sender_topic //用户发消息通过url发的时候，该字段会有用，否则没用
            : String? = null
    var type = 0 //0发了一个消息(可从content解析) 1 注册完成
    var push_time: String? = null
    var senderName: String? = null
    var msg_type = 0
    var msginfo: String? = null
}
