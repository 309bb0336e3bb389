/*
 * Produces random byte arrays for AES keys and IVs from SecureRandom. Both are sixteen bytes by
 * default, and callers can ask for any length.
 */
package com.renbenix.obtenix.kmp.common.crypto.aes

import java.security.SecureRandom
import kotlin.random.asKotlinRandom

/**
 * AES key/iv generation helper
 */
class AesKeyIvGenerator {
    val AES_KEY_LEN: Int = 16
    val AES_IV_LEN: Int = 16
    /**
     * One SecureRandom per instance, wrapped as a Kotlin Random so nextBytes can take a length.
     */
    private val random = SecureRandom().asKotlinRandom()

    fun generateKeyBytes(keyByteLength: Int = AES_KEY_LEN): ByteArray {
        return random
            .nextBytes(keyByteLength)
    }

    fun generateIVBytes(ivByteLength: Int = AES_IV_LEN): ByteArray {
        return random
            .nextBytes(ivByteLength)
    }
}
