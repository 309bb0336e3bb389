/*
 * Wraps AES in CBC mode with PKCS5 padding for byte arrays, and generates keys and IVs either as
 * raw bytes or as hex strings via HexUtil. Encrypt and decrypt need the same key and IV, and both
 * return null instead of throwing on failure.
 */
package com.renbenix.util

import com.renbenix.obtenix.kmp.common.crypto.aes.AesKeyIvGenerator
import com.renbenix.obtenix.platform.converter.HexUtil
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlin.jvm.JvmStatic

/**
 * AES 加解密工具类（无 Android 依赖，可在纯 Kotlin/JVM 环境中使用）
 */
object AESUtil {

    private val generator = AesKeyIvGenerator()

    @JvmStatic
    fun generateKeyBytes(): ByteArray = generator.generateKeyBytes(16)

    /**
     * CBC needs a 16-byte IV; any other length makes cipher.init throw, which ends in a null
     * result.
     */
    @JvmStatic
    fun generateIVBytes(): ByteArray = generator.generateIVBytes(16)

    @JvmStatic
    fun generateKey(): String = HexUtil.parseByte2HexStr(generateKeyBytes())

    @JvmStatic
    fun generateIV(): String = HexUtil.parseByte2HexStr(generateIVBytes())

    @JvmStatic
    fun encrypt(plain: ByteArray?, key: ByteArray?, iv: ByteArray?): ByteArray? {
        return try {
            // A new Cipher is created on each call because Cipher instances are not thread-safe
            // and this object is shared.
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            val keySpec = SecretKeySpec(key, "AES")
            val ivSpec = IvParameterSpec(iv)
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec)
            cipher.doFinal(plain)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    @JvmStatic
    fun decrypt(encrypted: ByteArray?, key: ByteArray?, iv: ByteArray?): ByteArray? {
        return try {
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            val keySpec = SecretKeySpec(key, "AES")
            val ivSpec = IvParameterSpec(iv)
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec)
            // A wrong key or IV usually shows up here as a padding error, which also returns null.
            cipher.doFinal(encrypted)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
