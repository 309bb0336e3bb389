package com.renbenix.obtenix.client.common.rtc.notification

import com.renbenix.obtenix.kmp.client.common.rtc.notification.Notification

/**
 * 通话信令通知（notify_type 2001等），信令内容以json串放在msg中，
 * 格式见 WebrtcIISubMsgBase（type、groupId、sdp、reason等）
 */
open class WebRtcIIExpNotification : Notification() {
    var msg: String? = null
}
