/*
 * Builds a key for an outbound message from its fields and stores it in a LocalChatHistory's
 * extrainfo JSON, so MessageReceiptStatusStore can later find that message's receipt status.
 * buildKey joins sender, receiver, type, time and a SHA-256 hash of the content with "|".
 * mergeOutboundExtraInfo writes that key, the remote type and the remote time into the existing
 * JSON. getOutboundMessageKey reads the key back. Blank or malformed JSON is logged where parsed
 * and then treated as absent or empty.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.callhistory

import com.renbenix.obtenix.kmp.common.api.bean.MsgInfo
import com.renbenix.obtenix.log.Logger
import org.json.JSONObject
import java.security.MessageDigest

object MessageReceiptKeyHelper {
    const val EXTRA_OUTBOUND_MESSAGE_KEY = "outboundMessageKey"
    const val EXTRA_OUTBOUND_REMOTE_MSG_TYPE = "outboundRemoteMsgType"
    const val EXTRA_OUTBOUND_REMOTE_MSG_TIME = "outboundRemoteMsgTime"

    @JvmStatic
    fun buildKey(msgInfo: MsgInfo?): String {
        // A null message gives an empty key, which getOutboundMessageKey would treat as absent.
        if (msgInfo == null) {
            return ""
        }
        // Example: sender 1, receiver 2, type 5 and null time give "1|2|5||" followed by 64 hex
        // characters, so the key length does not grow with the message content.
        return listOf(
            msgInfo.sender_uid.toString(),
            msgInfo.receiver_uid.toString(),
            msgInfo.msg_type.toString(),
            msgInfo.time ?: "",
            buildMsgContentHash(msgInfo)
        ).joinToString("|")
    }

    @JvmStatic
    fun buildMsgContentHash(msgInfo: MsgInfo?): String = sha256(msgInfo?.msg_content ?: "")

    @JvmStatic
    fun addOutboundInfoToHistory(history: LocalChatHistory?, msgInfo: MsgInfo?) {
        if (history == null || msgInfo == null) {
            return
        }

        history.extrainfo = mergeOutboundExtraInfo(history.extrainfo, msgInfo)
    }

    @JvmStatic
    fun mergeOutboundExtraInfo(existingExtraInfo: String?, msgInfo: MsgInfo): String {
        val key = buildKey(msgInfo)
        // Existing fields, such as call data, are kept; unparsable text is thrown away and
        // replaced by a new object.
        val json = parseExistingObject(existingExtraInfo)
        json.put(EXTRA_OUTBOUND_MESSAGE_KEY, key)
        json.put(EXTRA_OUTBOUND_REMOTE_MSG_TYPE, msgInfo.msg_type)
        // A null time is stored as "", the same as in the key.
        json.put(EXTRA_OUTBOUND_REMOTE_MSG_TIME, msgInfo.time ?: "")
        return json.toString()
    }

    @JvmStatic
    fun getOutboundMessageKey(extraInfo: String?): String? {
        if (extraInfo.isNullOrBlank()) {
            return null
        }

        return try {
            // optString returns "" for a missing field, so a missing or blank key becomes null.
            JSONObject(extraInfo).optString(EXTRA_OUTBOUND_MESSAGE_KEY).takeIf { it.isNotBlank() }
        } catch (e: Exception) {
            Logger.error("parse outbound message key failed:" + e.message)
            null
        }
    }

    private fun parseExistingObject(existingExtraInfo: String?): JSONObject {
        if (existingExtraInfo.isNullOrBlank()) {
            return JSONObject()
        }

        return try {
            JSONObject(existingExtraInfo)
        } catch (e: Exception) {
            Logger.error("invalid history extrainfo, replace for outbound receipt key:" + e.message)
            JSONObject()
        }
    }

    private fun sha256(value: String): String {
        val digest = MessageDigest.getInstance("SHA-256")
        val bytes = digest.digest(value.toByteArray(Charsets.UTF_8))
        // Adding 0x100 to the unsigned byte always gives three hex digits, and dropping the first
        // keeps two with zero padding: 0x0a becomes "10a", then "0a". The 32 bytes give 64
        // lowercase characters.
        return bytes.joinToString(separator = "") { byte ->
            ((byte.toInt() and 0xff) + 0x100).toString(16).substring(1)
        }
    }
}
