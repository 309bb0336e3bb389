/*
 * Encodes and decodes STUN Binding messages and checks their HMAC-SHA1 MESSAGE-INTEGRITY.
 * buildBindingRequest writes a 20-byte header followed by optional USERNAME, REALM and NONCE
 * attributes, and, when a key is given, a MESSAGE-INTEGRITY attribute that it fills in last.
 * parseMessage turns a received datagram into a StunParsedMessage, and the realm and nonce it
 * extracts are the same kinds of value buildBindingRequest takes. validateMessageIntegrity
 * reparses the datagram and recomputes the HMAC with a key such as one from buildLongTermKey. The
 * only shared state is the random generator used for transaction ids.
 */
package com.renbenix.obtenix.client.common.rtc.callping

import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Locale

import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

import kotlin.text.Charsets

object StunMessageCodec {

    const val BINDING_REQUEST = 0x0001
    const val BINDING_SUCCESS_RESPONSE = 0x0101
    const val BINDING_ERROR_RESPONSE = 0x0111

    /**
     * Fixed value in header bytes 4–7; parseMessage rejects any datagram without it.
     */
    private const val MAGIC_COOKIE = 0x2112A442.toInt()

    private const val ATTRIBUTE_USERNAME = 0x0006
    private const val ATTRIBUTE_MESSAGE_INTEGRITY = 0x0008
    private const val ATTRIBUTE_ERROR_CODE = 0x0009
    private const val ATTRIBUTE_REALM = 0x0014
    private const val ATTRIBUTE_NONCE = 0x0015

    private val secureRandom = SecureRandom()

    /**
     * Twelve bytes exactly fill header bytes 8–19.
     */
    fun randomTransactionId(): ByteArray {
        val transactionId = ByteArray(12)
        secureRandom.nextBytes(transactionId)
        return transactionId
    }

    /**
     * transactionId must hold at least 12 bytes or the header copy throws; null arguments just
     * leave their attribute out.
     */
    fun buildBindingRequest(
        transactionId: ByteArray,
        username: String?,
        realm: String?,
        nonce: String?,
        key: ByteArray?
    ): ByteArray {
        val attributes = mutableListOf<ByteArray>()

        username?.let {
            attributes += encodeAttribute(ATTRIBUTE_USERNAME, it.toByteArray(Charsets.UTF_8))
        }
        realm?.let {
            attributes += encodeAttribute(ATTRIBUTE_REALM, it.toByteArray(Charsets.UTF_8))
        }
        nonce?.let {
            attributes += encodeAttribute(ATTRIBUTE_NONCE, it.toByteArray(Charsets.UTF_8))
        }
        if (key != null) {
            // Twenty zero bytes, the size of an HMAC-SHA1 output, reserve space that is
            // overwritten once the rest of the message is in place.
            attributes += encodeAttribute(ATTRIBUTE_MESSAGE_INTEGRITY, ByteArray(20))
        }

        // The header length counts the integrity attribute before the HMAC runs, which is the same
        // length validateMessageIntegrity writes back before hashing.
        val bodyLength = attributes.sumOf { it.size }
        val message = ByteArray(20 + bodyLength)
        writeShort(message, 0, BINDING_REQUEST)
        writeShort(message, 2, bodyLength)
        writeInt(message, 4, MAGIC_COOKIE)
        System.arraycopy(transactionId, 0, message, 8, 12)

        var offset = 20
        var integrityValueOffset = -1
        for (attribute in attributes) {
            val type = readShort(attribute, 0)
            if (type == ATTRIBUTE_MESSAGE_INTEGRITY) {
                // The +4 skips the attribute's type and length fields so the offset points at the
                // 20 value bytes.
                integrityValueOffset = offset + 4
            }
            System.arraycopy(attribute, 0, message, offset, attribute.size)
            offset += attribute.size
        }

        if (key != null && integrityValueOffset >= 0) {
            // HMAC-SHA1 runs over the message up to the integrity attribute, the same input
            // validateMessageIntegrity rebuilds.
            val digest = hmacSha1(key, message.copyOfRange(0, integrityValueOffset - 4))
            System.arraycopy(digest, 0, message, integrityValueOffset, digest.size)
        }

        return message
    }

    /**
     * MD5 of "username:realm:password", always 16 bytes, used as the HMAC key for
     * MESSAGE-INTEGRITY.
     */
    fun buildLongTermKey(username: String, realm: String, password: String): ByteArray {
        val digest = MessageDigest.getInstance("MD5")
        return digest.digest("$username:$realm:$password".toByteArray(Charsets.UTF_8))
    }

    /**
     * Returns null for fewer than 20 bytes, a wrong magic cookie, or an attribute running past the
     * declared body; only the first length bytes of data are read.
     */
    fun parseMessage(data: ByteArray, length: Int): StunParsedMessage? {
        if (length < 20) {
            return null
        }

        val messageType = readShort(data, 0)
        val messageLength = readShort(data, 2)
        val magicCookie = readInt(data, 4)
        if (magicCookie != MAGIC_COOKIE) {
            return null
        }
        // The declared body must fit in the bytes received after the header; any extra trailing
        // bytes are ignored.
        if (messageLength < 0 || messageLength > length - 20) {
            return null
        }

        val transactionId = data.copyOfRange(8, 20)
        val attributes = mutableListOf<StunAttribute>()

        var index = 20
        val end = 20 + messageLength
        // Stops once fewer than 4 body bytes remain, so a truncated attribute header is dropped
        // without failing.
        while (index + 4 <= end) {
            val type = readShort(data, index)
            val valueLength = readShort(data, index + 2)
            val valueStart = index + 4
            val valueEnd = valueStart + valueLength
            if (valueEnd > end) {
                return null
            }

            attributes += StunAttribute(
                type = type,
                length = valueLength,
                value = data.copyOfRange(valueStart, valueEnd),
                offset = index
            )

            // Values are padded to 4-byte boundaries: a 5-byte value gets 3 padding bytes, so the
            // next attribute starts at valueEnd + 3.
            val padding = (4 - (valueLength % 4)) % 4
            index = valueEnd + padding
        }

        // Only the first attribute of each type counts when duplicates appear.
        val errorCode = attributes.firstOrNull { it.type == ATTRIBUTE_ERROR_CODE }?.let(::parseErrorCode)
        val realm = attributes.firstOrNull { it.type == ATTRIBUTE_REALM }?.value?.toString(Charsets.UTF_8)
        val nonce = attributes.firstOrNull { it.type == ATTRIBUTE_NONCE }?.value?.toString(Charsets.UTF_8)
        val hasMessageIntegrity = attributes.any { it.type == ATTRIBUTE_MESSAGE_INTEGRITY }

        return StunParsedMessage(
            type = messageType,
            transactionId = transactionId,
            attributes = attributes,
            errorCode = errorCode,
            realm = realm,
            nonce = nonce,
            hasMessageIntegrity = hasMessageIntegrity
        )
    }

    /**
     * Returns false when the data does not parse, has no MESSAGE-INTEGRITY, or its value differs
     * from the recomputed digest.
     */
    fun validateMessageIntegrity(data: ByteArray, length: Int, key: ByteArray): Boolean {
        val parsed = parseMessage(data, length) ?: return false
        val integrity = parsed.attributes.firstOrNull { it.type == ATTRIBUTE_MESSAGE_INTEGRITY } ?: return false

        // End of the integrity value: an attribute at offset 44 with length 20 ends at 68, so the
        // header length becomes 48.
        val messageLengthWithIntegrity = integrity.offset + 4 + integrity.length
        if (messageLengthWithIntegrity > length) {
            return false
        }

        val copy = data.copyOfRange(0, messageLengthWithIntegrity)
        // Attributes after MESSAGE-INTEGRITY are cut off and the header length is rewritten to
        // match, so they do not affect the hash.
        writeShort(copy, 2, messageLengthWithIntegrity - 20)
        // MESSAGE-INTEGRITY value is zeroed; the HMAC stops before the attribute.
        val integrityValueStart = integrity.offset + 4
        for (index in 0 until integrity.length) {
            copy[integrityValueStart + index] = 0
        }

        val expected = hmacSha1(key, copy.copyOfRange(0, integrity.offset))
        // A received value of any length other than 20 bytes can never match.
        return expected.contentEquals(integrity.value)
    }

    /**
     * Each of the first length bytes becomes two lowercase hex digits; length must not exceed
     * data.size.
     */
    fun toHex(data: ByteArray, length: Int): String {
        val builder = StringBuilder(length * 2)
        for (index in 0 until length) {
            builder.append(String.format(Locale.US, "%02x", data[index]))
        }
        return builder.toString()
    }

    private fun parseErrorCode(attribute: StunAttribute): Int? {
        if (attribute.length < 4) {
            return null
        }
        // Class sits in the low 3 bits of value byte 2 and the number in byte 3: class 4 and
        // number 1 give 401.
        val classValue = attribute.value[2].toInt() and 0x07
        val number = attribute.value[3].toInt() and 0xFF
        return classValue * 100 + number
    }

    private fun encodeAttribute(type: Int, value: ByteArray): ByteArray {
        // Padding bytes stay zero and the length field holds the unpadded size; a 5-byte value
        // yields a 12-byte attribute.
        val padding = (4 - (value.size % 4)) % 4
        val output = ByteArray(4 + value.size + padding)
        writeShort(output, 0, type)
        writeShort(output, 2, value.size)
        System.arraycopy(value, 0, output, 4, value.size)
        return output
    }

    private fun hmacSha1(key: ByteArray, data: ByteArray): ByteArray {
        val mac = Mac.getInstance("HmacSHA1")
        mac.init(SecretKeySpec(key, "HmacSHA1"))
        return mac.doFinal(data)
    }

    /**
     * Big-endian and unsigned, so lengths read here are always 0–65535.
     */
    private fun readShort(data: ByteArray, offset: Int): Int {
        return ((data[offset].toInt() and 0xFF) shl 8) or (data[offset + 1].toInt() and 0xFF)
    }

    private fun readInt(data: ByteArray, offset: Int): Int {
        return ((data[offset].toInt() and 0xFF) shl 24) or
            ((data[offset + 1].toInt() and 0xFF) shl 16) or
            ((data[offset + 2].toInt() and 0xFF) shl 8) or
            (data[offset + 3].toInt() and 0xFF)
    }

    private fun writeShort(data: ByteArray, offset: Int, value: Int) {
        data[offset] = ((value shr 8) and 0xFF).toByte()
        data[offset + 1] = (value and 0xFF).toByte()
    }

    private fun writeInt(data: ByteArray, offset: Int, value: Int) {
        data[offset] = ((value shr 24) and 0xFF).toByte()
        data[offset + 1] = ((value shr 16) and 0xFF).toByte()
        data[offset + 2] = ((value shr 8) and 0xFF).toByte()
        data[offset + 3] = (value and 0xFF).toByte()
    }
}
