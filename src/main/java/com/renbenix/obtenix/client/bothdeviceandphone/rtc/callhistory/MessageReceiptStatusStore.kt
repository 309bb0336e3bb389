/*
 * Stores a receipt status for each outbound message in shared preferences, keyed by the current
 * user id and a key built by MessageReceiptKeyHelper. saveReceiptStatus writes a small JSON of
 * status, time and message key. getReceiptStatus reads back only the status. getReceiptDisplayText
 * finds a history row's key in its extrainfo and maps the stored status to label text. Every save
 * and read needs a signed-in user with a positive id; without one, saves are skipped and reads
 * return null.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.callhistory

import com.renbenix.obtenix.context.AppUserContext
import com.renbenix.obtenix.datastorage.sharedpreference.PreferenceUtil
import com.renbenix.obtenix.log.Logger
import org.json.JSONObject

object MessageReceiptStatusStore {
    /**
     * Saving accepts any non-blank status string, but only these three values are turned into
     * display text.
     */
    const val ACTION_MESSAGE_SEEN = "message_seen"
    const val ACTION_PHOTO_VIEWED = "photo_viewed"
    const val ACTION_MEDIA_NOTICE_ACKNOWLEDGED = "media_notice_acknowledged"

    private const val KEY_PREFIX = "message_receipt_status"
    private const val JSON_RECEIPT_STATUS = "receiptStatus"
    private const val JSON_RECEIPT_TIME = "receiptTime"
    private const val JSON_MESSAGE_KEY = "messageKey"

    @JvmStatic
    fun saveReceiptStatus(messageKey: String?, receiptStatus: String?, receiptTime: String?) {
        // A blank key or status is logged and not saved.
        if (messageKey.isNullOrBlank() || receiptStatus.isNullOrBlank()) {
            Logger.info("skip save receipt status, empty key or status")
            return
        }

        val currentUser = AppUserContext.getUserMe()
        // A missing user or missing id becomes 0 and is treated as no signed-in user.
        val currentUserId = currentUser?.id ?: 0L
        if (currentUserId <= 0L) {
            Logger.error("skip save receipt status, current user id empty")
            return
        }

        // Null here means the save is blocked. Otherwise the new status replaces whatever was
        // stored for this key.
        val normalizedStatus = normalizeReceiptStatus(messageKey, receiptStatus) ?: return
        val json = JSONObject()
            .put(JSON_RECEIPT_STATUS, normalizedStatus)
            .put(JSON_RECEIPT_TIME, receiptTime ?: "")
            .put(JSON_MESSAGE_KEY, messageKey)
        PreferenceUtil.getInstance().setString(buildStoreKey(currentUserId, messageKey), json.toString())
    }

    @JvmStatic
    fun getReceiptStatus(messageKey: String?): String? {
        if (messageKey.isNullOrBlank()) {
            return null
        }

        val currentUser = AppUserContext.getUserMe()
        val currentUserId = currentUser?.id ?: 0L
        if (currentUserId <= 0L) {
            return null
        }

        // An empty default makes a missing entry return null below.
        val storedValue = PreferenceUtil.getInstance().getString(buildStoreKey(currentUserId, messageKey), "")
        if (storedValue.isNullOrBlank()) {
            return null
        }

        return try {
            // Only the status field is returned; a missing or blank status gives null.
            JSONObject(storedValue).optString(JSON_RECEIPT_STATUS).takeIf { it.isNotBlank() }
        } catch (e: Exception) {
            Logger.error("parse receipt status failed:" + e.message)
            null
        }
    }

    @JvmStatic
    fun getReceiptDisplayText(history: LocalChatHistory?): String? {
        // A row whose extrainfo holds no outbound key, or holds invalid JSON, gets no label.
        val messageKey = MessageReceiptKeyHelper.getOutboundMessageKey(history?.extrainfo)
        if (messageKey.isNullOrBlank()) {
            return null
        }

        return when (getReceiptStatus(messageKey)) {
            ACTION_MESSAGE_SEEN -> "已看"
            // A photo_viewed status on MSG_PIC_OUT gets the photo-specific label; any other type
            // gets the general one.
            ACTION_PHOTO_VIEWED -> if (history?.msg_type == LocalChatHistory.MSG_PIC_OUT) "照片已查看" else "已查看"
            // The acknowledgment label appears only for MSG_PIC_OUT and MSG_VIDEO_OUT rows; other
            // types get null.
            ACTION_MEDIA_NOTICE_ACKNOWLEDGED -> if (isOutboundMedia(history)) "提醒已处理" else null
            else -> null
        }
    }

    private fun isOutboundMedia(history: LocalChatHistory?): Boolean {
        return history?.msg_type == LocalChatHistory.MSG_PIC_OUT ||
            history?.msg_type == LocalChatHistory.MSG_VIDEO_OUT
    }

    private fun normalizeReceiptStatus(messageKey: String?, receiptStatus: String?): String? {
        // Example: after photo_viewed is stored for a key, a later media_notice_acknowledged for
        // the same key is skipped, so the photo receipt is kept. Any other change is allowed.
        if (receiptStatus == ACTION_MEDIA_NOTICE_ACKNOWLEDGED &&
            getReceiptStatus(messageKey) == ACTION_PHOTO_VIEWED
        ) {
            Logger.info("skip downgrade media receipt status:" + messageKey)
            return null
        }
        return receiptStatus
    }

    /**
     * Example: user 42 and key "1|2|9|t|h" give "message_receipt_status_42_1|2|9|t|h". Each
     * account therefore keeps its own statuses.
     */
    private fun buildStoreKey(currentUserId: Long, messageKey: String): String =
        KEY_PREFIX + "_" + currentUserId + "_" + messageKey
}
