/*
 * Notification for a message receipt. It holds the receipt action and time, the original sender
 * and receiver ids, the original message's time, type and content hash, one key or a list of keys,
 * and photo, video and media counts. Init sets notify_type to 1044.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity

import com.renbenix.obtenix.kmp.client.common.rtc.notification.Notification

import java.util.ArrayList

class MessageReceiptNotification : Notification() {

    // 回执动作
    var receiptAction: String = ""

    // 消息回执时间
    var receiptTime: String? = null

    // 消息发送方id
    var originalSenderUid: Long = 0

    // 消息接收方id
    var originalReceiverUid: Long = 0

    // 原始消息的时间
    var originalMsgTime: String? = null

    // 原始消息的type
    var originalMsgType: Int = 0

    // 消息的唯一标识
    var messageKey: String = ""

    // 消息的唯一标识列表
    var messageKeys: ArrayList<String>? = null

    // 原始消息内容的hash
    var originalMsgContentHash: String? = null

    // 包含图片数
    var photoCount: Int = 0

    // 包含视频数
    var videoCount: Int = 0

    // 包含媒体数
    var mediaCount: Int = 0

    init {
        notify_type = 1044
    }
}
