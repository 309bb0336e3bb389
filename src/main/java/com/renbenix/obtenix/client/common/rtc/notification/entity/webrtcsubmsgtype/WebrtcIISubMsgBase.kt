package com.renbenix.obtenix.client.common.rtc.notification.entity.webrtcsubmsgtype

import com.renbenix.obtenix.kmp.common.rtc.bean.Attendant

/**
 * Signaling sub-message body. Flags and numbers such as isMcall, isAudioCall and autoAnswerSeconds
 * are kept as strings, so readers parse them themselves.
 */
class WebrtcIISubMsgBase {
    //各端相互传递的type
    var type: String? = null //Message type: 'candidate', 'offer' or 'answer'.
    var orientation: String? = null //call方的屏幕朝向
    var groupId: String? = null //多方通话的回话ID
    var sdp: String? = null
    var isMcall: String? = null
    var isAudioCall: String? = null
    var serivcecall: String? = null
    var attendants: List<Attendant>? = null
    var mergeGroupId: String? = null
    var callWay: String? = null
    var appVer: String? = null
    var ftFlags: String? = null

    /**
     * 投递 ID
     */
    var deliveryId: String? = null

    /**
     * 投递的备用 key
     */
    var deliveryFallbackKey: String? = null

    /**
     * for call-in auto answer only，接收方App做的自动接听计时器
     */
    var autoAnswerSeconds: String? = null

    /**
     * 1: restart as symmetric relay；多个字段时逗号分隔
     */
    var iceRestartRelay: String? = null

    /**
     * for update_video_res msg only
     */
    var videoRes: String? = null

    //settings
    var id: String? = null //subMsgType: 'candidate'
    /**
     * Defaults to 0 and only matters for 'candidate' messages.
     */
    var label = 0 //subMsgType: 'candidate'
    var candidate: String? = null //subMsgType: 'candidate'

    //END 各端相互传递的type

    var reason: String? = null //删除会话时说明原因。

    /**
     * Kotlin names the accessors of an is-prefixed property isMcall()/setMcall(). These bean-style
     * accessors also expose it as getIsMcall/setIsMcall.
     */
    fun getIsMcall(): String? {
        return isMcall
    }

    fun setIsMcall(mcall: String?) {
        isMcall = mcall
    }

    fun getIsAudioCall(): String? {
        return isAudioCall
    }

    fun setIsAudioCall(newVal: String?) {
        isAudioCall = newVal
    }

    companion object {
        /**
         * Message type: 第一个呼叫方offer消息'offer'
         */
        const val TYPE_OFFER = "offer"
        /**
         * Message type: 接受方answer消息'answer'
         */
        const val TYPE_ANSWER = "answer"
        /**
         * Message type: 发起方或被呼叫方挂断消息'bye'
         */
        const val TYPE_BYE = "bye"
        /**
         * Message type: av流协商时，各端发回的candidate数据包type 'candidate'
         */
        const val TYPE_CANDIDATE = "candidate"
        /**
         * av流协商时，发起挂断'hangup'
         */
        const val TYPE_HANGUP_ALL = "hangup"
        /**
         * 等待接听时，被叫方发给主叫方alert消息'alert'
         */
        const val TYPE_ALERT = "alert"
        /**
         * 通知对端自己的最新编码分辨率'videoResUpdate'
         */
        const val TYPE_VIDEO_RES_UPDATE = "videoResUpdate"

        /**
         * True when any trimmed comma-separated token is exactly "1". Example: " 2, 1" gives true,
         * "11" gives false, and null or "" gives false.
         */
        fun isIceRestartRelay(raw: String?): Boolean {
            return raw?.split(",")?.map { it.trim() }?.contains("1") ?: false
        }
    }
}
