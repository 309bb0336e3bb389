package com.renbenix.obtenix.client.common.rtc.notification

import com.renbenix.obtenix.kmp.client.common.rtc.notification.Notification
import com.renbenix.obtenix.kmp.common.api.bean.IceServer
import com.renbenix.obtenix.kmp.common.rtc.bean.Attendant

/**
 * 通话信令通知（notify_type 2001等），信令内容以json串放在msg中，
 * 格式见 WebrtcIISubMsgBase（type、groupId、sdp、reason等）
 */
open class WebRtcIIExpNotification : Notification() {
    var msg: String? = null
    /** 发送方名称与回复 topic（offer 携带） */
    var name: String? = null
    var topic: String? = null
    /** 忙线回复优先使用的 topic（open：WebRtcIIExpNotificationExtend 以 Java 方式覆写其读写方法） */
    open var replyTopic: String? = null
    /** 会议参与者与 iceServers，仅非空时携带 */
    var attendants: List<Attendant>? = null
    var iceServers: List<IceServer>? = null
}
