/*
 * Turns a device shared context JSON string into a single-line key=value log summary. format
 * hashes the raw text and parses it. It then pulls selected top-level fields through readValue and
 * summarizes the friend list through buildFriendReference. The result is state=empty for blank
 * input, state=valid when the root parses as an object, and state=invalid otherwise. A broken
 * friend list alone only downgrades the friend fields.
 */
package com.renbenix.obtenix.log

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.security.MessageDigest

object DeviceSharedContextLogFormatter {

    private const val FRIEND_LIST_FIELD = "friendListJsonStr"

    @JvmStatic
    fun format(event: String, rawContext: String?): String {
        val content = rawContext.orEmpty()
        // Every character other than a letter, digit, underscore, dot or hyphen becomes an
        // underscore, and the result is capped at 48 chars; for example "app start!" becomes
        // "app_start_".
        val safeEvent = event.replace(Regex("[^A-Za-z0-9_.-]"), "_").take(48)
        val bytes = content.toByteArray(Charsets.UTF_8).size
        // The hash is computed even for empty input, so every output line ends with contentHash.
        val contentHash = shortSha256(content)

        if (content.isBlank()) {
            return "device_shared_context event=$safeEvent state=empty bytes=0 fields=0 " +
                "deviceModel=missing deviceSn=missing userId=missing userTel=missing " +
                "friends=0 friendRefs=[] boxAppLock=missing contentHash=$contentHash"
        }

        return runCatching {
            val root = JsonParser().parse(content).asJsonObject
            // This inner runCatching keeps friend list failures from turning the whole summary
            // invalid.
            val friends = runCatching {
                // The friend list is a JSON array stored inside a string value, so it is parsed a
                // second time. A non-primitive value is treated as absent.
                val friendListJson = root.get(FRIEND_LIST_FIELD)
                    ?.takeIf { it.isJsonPrimitive }
                    ?.asString
                    .orEmpty()
                val array = if (friendListJson.isBlank()) {
                    JsonArray()
                } else {
                    JsonParser().parse(friendListJson).asJsonArray
                }
                FriendSummary(
                    count = array.size(),
                    references = array.mapNotNull { element ->
                        val friend = element.takeIf { it.isJsonObject }?.asJsonObject
                        // Elements that are not objects are left out of the refs but still counted
                        // in count.
                        friend?.let { buildFriendReference(it) }
                    }.joinToString(prefix = "[", postfix = "]")
                )
            }.getOrElse {
                // A count of -1 marks an unparsable friend list, unlike the 0 of an empty one.
                FriendSummary(
                    count = -1,
                    references = "[invalid]"
                )
            }

            "device_shared_context event=$safeEvent state=valid bytes=$bytes " +
                "fields=${root.entrySet().size} " +
                "deviceModel=${readValue(root, "deviceModel")} " +
                "deviceSn=${readValue(root, "deviceSn")} " +
                "userId=${readValue(root, "userId")} " +
                "userTel=${readValue(root, "userTel")} " +
                "friends=${friends.count} " +
                "friendRefs=${friends.references} " +
                "boxAppLock=${readValue(root, "boxAppLock")} " +
                "contentHash=$contentHash"
        }.getOrElse {
            "device_shared_context event=$safeEvent state=invalid bytes=$bytes " +
                "fields=unknown deviceModel=unknown deviceSn=unknown userId=unknown " +
                "userTel=unknown friends=unknown friendRefs=[unknown] " +
                "boxAppLock=unknown contentHash=$contentHash"
        }
    }

    private fun buildFriendReference(friend: JsonObject): String {
        val friendId = readValue(friend, "friend_id")
        val id = readValue(friend, "id")
        val tel = readValue(friend, "user_tel")
        // The alias takes precedence over user_name; "missing" appears only when neither has a
        // non-blank value.
        val name = listOf("friend_alias_name", "user_name")
            .asSequence()
            .map { readValue(friend, it) }
            .firstOrNull { it != "missing" }
            ?: "missing"
        return "$friendId/$id/$tel/$name"
    }

    private fun readValue(root: JsonObject, field: String): String {
        val value = root.get(field)
            ?.takeIf { !it.isJsonNull && it.isJsonPrimitive }
            ?.asString
            ?.takeIf { it.isNotBlank() }
            ?: return "missing"
        // Newlines, commas, pipes and brackets become underscores so that a value cannot break the
        // line or the bracketed friend list; the output is capped at 64 chars.
        return value.replace(Regex("[\\r\\n,|\\[\\]]"), "_").take(64)
    }

    private fun shortSha256(value: String): String {
        val digest = MessageDigest.getInstance("SHA-256")
            .digest(value.toByteArray(Charsets.UTF_8))
        // Only the first 4 digest bytes are kept, giving 8 lowercase hex characters.
        return digest.take(4).joinToString(separator = "") { byte ->
            "%02x".format(byte.toInt() and 0xff)
        }
    }

    private data class FriendSummary(
        val count: Int,
        val references: String
    )
}
