package com.renbenix.obtenix.client.bothdeviceandphone.rtc.push.model

import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.CallPushInviteRequestNotification

/**
 * 厂商推送（/app/user/sendmsg 的 msginfo）中的来电邀请内容：type 与 notify_type 都为 2011，
 * 另带发送方 topic、会话与邀请时间戳和铃声路径
 */
open class PushMessageInfo : CallPushInviteRequestNotification() {

    /**
     * 消息类型，来电邀请为 2011
     */
    var type: Int = 0

    /**
     * 接收端响铃使用的铃声路径，如 "/raw/dududu.mp3"
     */
    var ringPath: String? = null
}
