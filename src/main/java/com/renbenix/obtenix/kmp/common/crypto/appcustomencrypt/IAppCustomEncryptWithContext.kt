/*
 * String-level encryption contract whose implementation holds its own keys. It exposes its AES key
 * and IV both as strings and as bytes.
 */
package com.renbenix.obtenix.kmp.common.crypto.appcustomencrypt

interface IAppCustomEncryptWithContext {

    fun aceRsaEncrypt(data: String): String

    fun aceAesEncrypt(data: String): String

    fun aceRsaDecrypt(encryptedData: String): String

    fun aceAesDecrypt(encryptedData: String): String

    fun getAesKey(): String

    // 不会是 null
    fun getAesKeyBytes(): ByteArray


    fun getAesIv(): String

    // 不会是 null
    fun getAesIvBytes(): ByteArray
}
