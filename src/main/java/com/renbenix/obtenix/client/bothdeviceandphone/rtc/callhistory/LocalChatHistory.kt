package com.renbenix.obtenix.client.bothdeviceandphone.rtc.callhistory

/**
 * 本地的历史消息的记录类型
 * 我们自己创建了一个消息
 */

class LocalChatHistory {

    /**
     * contactid is the key used to read and delete history per contact or group.
     */
    var contactid //会话的那个人的ID。是对方的ID。
            : String = ""
    var time //创建这个消息的时间
            : String? = ""
    var duration //视频或者语音的持续时长
            : Int = 0
    var videomessagefile //视频或者语音对应的路径
            : String? = ""
    var isownerfirst: Int = 0 //这笔记录的创建是本地app创建的还是对方创建的（本地app也就是我自己）。1是本地创建的。0是对方创建的。
    var msg_type //消息的类型。是下面定义的类型。
            : Int = 0
    var msg_content //消息的内容  不能为null，如果没有内容需要为空字符串
            : String? = ""
    var readflag: Int = 0 //消息有没有读。如果为1，则是已读

    /**
     * 附加信息，保存json字符串格式
     * eg:<br></br>
     * 写：<br></br>
     * val extraInfo = JSONObject()<br></br>
     * extraInfo.put("callId",callId)<br></br>
     * extraInfo.put("callCode",callCode)//0正常接听，1正常挂断，2呼叫超时(未接听)，3呼叫失败 ...
     * chatHistory.extrainfo = extraInfo.toString()<br></br>
     * 读：<br></br>
     * val extraInfo = JSONObject(chatHistory.extrainfo)<br></br>
     * val callId = extraInfo.getInt("callId")<br></br>
     * val callCode = extraInfo.getInt("callCode")
     */
    var extrainfo //附加信息
            : String? = null

    /**
     * Outgoing and incoming kinds come in pairs. MessageReceiptStatusStore checks MSG_PIC_OUT and
     * MSG_VIDEO_OUT to pick receipt text.
     */
    companion object { //下面的是定义的消息类型，主要用于表述、区分消息的类型。
        const val MSG_VIDEO_CALLIN: Int = 0 //来电视频
        const val MSG_VIDEO_CALLOUT: Int = 1 //去电视频
        const val MSG_CALLIN_NOTCONNECT: Int = 3 //未接视频
        const val MSG_CALLOUT_NOTCONNECT: Int = 4 //去电未接
        /**
         * 2 is taken by this type and sits between the call types, so keep every value unique when
         * adding new ones.
         */
        const val MSG_DATE: Int = 2 //时间类型，分割记录用
        const val MSG_TEXT_OUT: Int = 5 //文本
        const val MSG_TEXT_IN: Int = 6
        const val MSG_VOICE_OUT: Int = 7 //语音
        const val MSG_VOICE_IN: Int = 8
        const val MSG_PIC_OUT: Int = 9 //图片
        const val MSG_PIC_IN: Int = 10
        const val MSG_ABNORMAL_OUT: Int = 11 //异常情况
        const val MSG_ABNORMAL_IN: Int = 12
        const val MSG_GROUP_CALLOUT: Int = 13 //群呼出
        const val MSG_GROUP_CALLIN: Int = 14 //群呼入
        const val MSG_VIDEO_OUT: Int = 15 //视频
        const val MSG_VIDEO_IN: Int = 16
    }
}
