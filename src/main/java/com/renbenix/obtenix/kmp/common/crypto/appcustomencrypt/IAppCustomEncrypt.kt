/*
 * Byte-level AES and RSA contract. AES calls take a key and IV, and RSA calls take both a public
 * and a private key.
 */
package com.renbenix.obtenix.kmp.common.crypto.appcustomencrypt

interface IAppCustomEncrypt {

    fun makeAESBlock(data: ByteArray, key: ByteArray, iv: ByteArray): ByteArray

    fun makeRSABlock(data: ByteArray, publicKey: ByteArray, privateKey: ByteArray): ByteArray

    fun getDataFromRSA(encryptedData: ByteArray, publicKey: ByteArray, privateKey: ByteArray): ByteArray

    fun getDataFromAES(encryptedData: ByteArray, key: ByteArray, iv: ByteArray): ByteArray
}
