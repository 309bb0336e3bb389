/*
 * Request that holds a type code alongside both message-type fields.
 */
package com.renbenix.obtenix.kmp.server.c2s.bean

class UserMsgReq {
    var type = 0


    @Deprecated("2024.4.22: 由于历史原因，为了兼容已有的ios查询，保留这个字段的错误使用；但新的使用，应使用新增的type和MsgType字段")
    var msg_type = 0
    var msgType = 0
}
