package com.renbenix.obtenix.kmp.common.crypto.aes

import kotlin.random.Random

/**
 * AES key/iv generation helper
 */
class AesKeyIvGenerator {
    val AES_KEY_LEN: Int = 16
    val AES_IV_LEN: Int = 16

    fun generateKeyBytes(keyByteLength: Int = AES_KEY_LEN): ByteArray {
        return Random
            .nextBytes(keyByteLength)
    }

    fun generateIVBytes(ivByteLength: Int = AES_IV_LEN): ByteArray {
        return Random
            .nextBytes(ivByteLength)
    }
}
