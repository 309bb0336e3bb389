/*
 * Applies a message receipt notification to the local receipt store. The JSON payload is parsed,
 * then dropped unless it concerns messages the current user sent; otherwise its receipt action and
 * time are saved under each usable message key. A single CHAT_HISTORY_UPDATED event follows the
 * saves, and any exception ends processing with an error log.
 */
package com.renbenix.obtenix.phone.rtc.notification.impl

import com.renbenix.plugincommon.NotificationProcessItf
import com.renbenix.util.JsonUtils
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.callhistory.MessageReceiptStatusStore
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.MessageReceiptNotification
import com.renbenix.obtenix.context.AppUserContext
import com.renbenix.obtenix.event.AppCommonEventObserver
import com.renbenix.obtenix.event.AppCommonEventType
import com.renbenix.obtenix.log.Logger

class MessageReceiptNotificationProc : NotificationProcessItf {
    override fun process(message: String) {
        try {
            val notification = JsonUtils.jsonToBean(
                message,
                MessageReceiptNotification::class.java
            ) as? MessageReceiptNotification ?: return
            // A missing user maps to 0, which the check below treats as not logged in, so receipts
            // are dropped until a user with a positive id exists.
            val selfUid = AppUserContext.getUserMe()?.id ?: 0L
            if (selfUid <= 0 || notification.originalSenderUid != selfUid) {
                Logger.info("ignore message receipt, sender mismatch:${notification.originalSenderUid}, current:$selfUid")
                return
            }

            // fall back to the single message key when no key list is given
            val messageKeys = (notification.messageKeys ?: arrayListOf())
                .ifEmpty { null }
                ?: arrayListOf(notification.messageKey)

            // Keys are trimmed and blank ones dropped, so [" a ", ""] saves only "a".
            messageKeys
                .map { it.trim() }
                .filter { it.isNotEmpty() }
                .ifEmpty {
                    Logger.info("ignore message receipt, empty message key")
                    // ifEmpty is inline, so this returns from process itself and the update event
                    // below is never fired.
                    return
                }
                .forEach { messageKey ->
                    MessageReceiptStatusStore.saveReceiptStatus(
                        messageKey,
                        notification.receiptAction,
                        notification.receiptTime
                    )
                }
            AppCommonEventObserver.trigger(AppCommonEventType.CHAT_HISTORY_UPDATED)
        } catch (e: Exception) {
            Logger.error("process message receipt failed:${e.stackTraceToString()}")
        }
    }
}
