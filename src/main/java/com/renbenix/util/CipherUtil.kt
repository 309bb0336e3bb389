package com.renbenix.util

import com.renbenix.obtenix.common.util.MD5Util
import com.renbenix.obtenix.platform.converter.HexUtil
import java.io.UnsupportedEncodingException
import java.security.KeyPairGenerator

import kotlin.jvm.JvmStatic

object CipherUtil {
//base64
    const val decode_private_key = "YOUR_DECODE_PRIVATE_KEY"
    const val decode_public_key = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDZbLiPTK7DroLWtjjvz68JsIrxm94gRKAzb0B6+apNtqMgft+kPZFlUohIqBmuBAlNoxRyU9wxCzCPZuugG7L2ec6IUqb0cR5dVek5uCSwL3Cmw24hD6Wqw4A5hdkME2RjI4GzmFBB7PL/BDteLLfnhPJyQaY63kbhlwcGutvqMQIDAQAB"
    const val encode_private_key = "YOUR_ENCODE_PRIVATE_KEY"
    const val encode_public_key = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC1qwTOQj4KuJFqNx6hJfKtqtWf3XOf6KF1vMhse5QPVXcB79zrXu+qU/FcgPmmWYVCIuEeCCplYt1dUrzWZuApQMGkhnJ2UfHBK51uNnBWBstfWLR8sBhFHyfdRVL9HQMothkEaudDDiXJVxEA4TD7/nMmBKZp5YDnpzxVupob+QIDAQAB"

    val server_public_key = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDGs2OVIm7LtroV4f9r19YxQuXe\n" +
            "EtVSN8K0G78dj2aQYB7wAtifu8MMP+q3lVZuhLdOPsgttjwsobIOMeJaeRS4elZK\n" +
            "Ytg/TiR89LnBYT1Mspm7mKodKcPaQt+R5KhKt9dS3MpVgfg+fCHiRQxZuF28AFqR\n" +
            "ScyUdpldg6YsqKihvwIDAQAB\n"

    val client_private_key = "YOUR_CLIENT_PRIVATE_KEY"

    @kotlin.jvm.Throws(Exception::class)
    fun generateKeyPair() {
        var generator = KeyPairGenerator.getInstance("RSA")
        generator.initialize(1024)
        var keyPair = generator.generateKeyPair()
        var pub = keyPair.public
        var pkKey = keyPair.private
        println("publicKey:${Base64Util.encode(pub.encoded)}")
        println("privateKey:${Base64Util.encode(pkKey.encoded)}")
    }

    /**
     * RSA and the MD5, AES and the MD5
     * rsaBlock == rsa(md5(rsaEncrypted))[128 bytes] + rsaEncrypted
     * aesBlock == aes(md5(aesEncrypted))[32 bytes] + aesEncrypted
     * md5及其加密数据为每次加密操作的头部，用于验证是否成功完成加密和解密
     */

    /**
     * @param inStr            the text to be encrypted
     * @param publicKeyString  the base64 rsa string to generate publickey
     * @param privateKeyString the base64 rsa string to generate privatekey
     * @return the hex string of the rsa block, or null on failure.
     *         Bytes[0, 128) is the md5 of the encrypted data, encrypted by rsa private key;
     *         Bytes[128,length) is the original data which is encrypted by rsa public key;
     */
    @kotlin.jvm.Throws(UnsupportedEncodingException::class)
    fun makeRSABlock(inStr: String?, publicKeyString: String?, privateKeyString: String?): String? {
        var data: ByteArray? = null
        data = inStr?.toByteArray(charset("UTF-8"))
        val aa = makeRSABlock(data, Base64Util.decode(publicKeyString), Base64Util.decode(privateKeyString))
        return aa?.let {
            HexUtil.parseByte2HexStr(it)
        }
    }

    fun makeRSABlock(data: ByteArray?, pubkey: ByteArray?, priviKey: ByteArray?): ByteArray? {
        if (data == null) {
            return null
        }
        if ( pubkey == null ||  priviKey == null) {
            return null
        }
        val pubKey = RSAUtil.getPublicKey(pubkey)
        if (pubKey == null) {
            return null
        }
        val priKey = RSAUtil.getPrivateKey(priviKey)
        if (priKey == null) {
            return null
        }
        val rsaAAes = RSAUtil.encrypt(pubKey, data)
        if (rsaAAes == null) {
            return null
        }
        val md5rsaAAes = MD5Util.MD5(rsaAAes)
        if (md5rsaAAes == null) {
            return null
        }
        val md5rsaAAes2 = RSAUtil.encrypt(priKey, md5rsaAAes)
        if (md5rsaAAes2 == null) {
            return null
        }

        //输入的是明文，输出的是密文
        val total = ByteArray(md5rsaAAes2.size + rsaAAes.size)
        System.arraycopy(md5rsaAAes2, 0, total, 0, md5rsaAAes2.size)
        System.arraycopy(rsaAAes, 0, total, md5rsaAAes2.size, rsaAAes.size)
        return total
    }

    /**
     * @param rsaBlock the data to be decrypted
     * @param pubkey   the rsa key bytes to generate publickey to verify the md5 header is correct
     * @param priviKey the rsa key bytes to generate prikey to decrypt the data
     * @return the decypted value  the data is original data encrypted.
     */
    fun getDataFromRSA(rsaBlock: ByteArray?, pubkey: ByteArray?, priviKey: ByteArray?): ByteArray? {
        if (rsaBlock == null) {
            return null
        }
        if ( pubkey == null ||  priviKey == null) {
            return null
        }
        if (rsaBlock.size <= 128) {
            return null
        }
        val pubKey = RSAUtil.getPublicKey(pubkey)
        if (pubKey == null) {
            return null
        }
        val priKey = RSAUtil.getPrivateKey(priviKey)
        if (priKey == null) {
            return null
        }
        val rsaAAesMd5Dec = ByteArray(128)
        System.arraycopy(rsaBlock, 0, rsaAAesMd5Dec, 0, 128)
        var md5AAes = RSAUtil.decrypt(pubKey, rsaAAesMd5Dec)
        if (md5AAes == null) {
            return null
        }
        val rsaAAesEnc = ByteArray(rsaBlock.size - 128)
        System.arraycopy(rsaBlock, 128, rsaAAesEnc, 0, rsaAAesEnc.size)
        val md5rsaAAesEnc = MD5Util.MD5(rsaAAesEnc)
        if (md5rsaAAesEnc == null) {
            return null
        }
        if (String(md5AAes) != String(md5rsaAAesEnc)) {
            return null
        }
        return RSAUtil.decrypt(priKey, rsaAAesEnc)
    }

    @kotlin.jvm.Throws(UnsupportedEncodingException::class)
    @JvmStatic
    fun getDataFromRSA(inStr: String?, publicKeyString: String?, privateKeyString: String?): String? {
        if (null == inStr || null == publicKeyString || null == privateKeyString) return null

        val data = HexUtil.parseHexStr2Byte(inStr) ?: return null
        val publicKey = Base64Util.decode(publicKeyString)
        val privateKey = Base64Util.decode(privateKeyString)
        val a = getDataFromRSA(data, publicKey, privateKey) ?: return null

        return String(a, charset("UTF-8"))
    }

    /**
     * @param data     the data to be encypted
     * @param skey     the aes key bytes
     * @param siv      the aes iv bytes
     * @return the byte array of data, the sequence from high byte index to the low.
     *         Bytes[0, 32) is the md5 encrypted which is encrypted by aes skey;
     *         Bytes[32,length) is the original data which is encrypted by aes skey and iv;
     */
    fun makeAESBlock(data: ByteArray?, skey: ByteArray?, siv: ByteArray?): ByteArray? {
        if (data == null) {
            return null
        }
        if ( skey == null ||  siv == null) {
            return null
        }
        val aesAAes = AESUtil.encrypt(data, skey, siv)
        if (aesAAes == null) {
            return null
        }
        val md5aesAAes = MD5Util.MD5(aesAAes)
        if (md5aesAAes == null) {
            return null
        }
        val md5aesAAes2 = AESUtil.encrypt(md5aesAAes, skey, siv)
        if (md5aesAAes2 == null) {
            return null
        }
        val total = ByteArray(md5aesAAes2.size + aesAAes.size)
        System.arraycopy(md5aesAAes2, 0, total, 0, md5aesAAes2.size)
        System.arraycopy(aesAAes, 0, total, md5aesAAes2.size, aesAAes.size)
        return total
    }

    fun makeAESBlock(inStr: String?, skey: String, siv: String): String? {
        var data: ByteArray? = null
        data = inStr?.toByteArray(charset("UTF-8"))
        val aa = makeAESBlock(data, HexUtil.parseHexStr2Byte(skey), HexUtil.parseHexStr2Byte(siv))
        return aa?.let {
            HexUtil.parseByte2HexStr(it)
        }
    }

    /**
     * @param aesBlock the data to be decrypted
     * @param skey     the aes key bytes, also used to verify the md5-aes is correct
     * @param siv      the aes iv bytes, also used to verify the md5-aes is correct
     * @return the decypted value  the data is original data encrypted.
     */
    fun getDataFromAES(aesBlock: ByteArray?, skey: ByteArray?, siv: ByteArray?): ByteArray? {
        if (aesBlock == null) {
            return null
        }
        if ( skey == null ||  siv == null) {
            return null
        }
        if (aesBlock.size <= 32) {
            return null
        }
        val aesAAeslMd5Dec = ByteArray(32)
        System.arraycopy(aesBlock, 0, aesAAeslMd5Dec, 0, 32)
        val md5AAes = AESUtil.decrypt(aesAAeslMd5Dec, skey, siv) ?: return null
        val aesAAesEnc = ByteArray(aesBlock.size - 32)
        System.arraycopy(aesBlock, 32, aesAAesEnc, 0, aesAAesEnc.size)
        val md5aesAAesEnc = MD5Util.MD5(aesAAesEnc) ?: return null
        return if (!md5AAes.contentEquals(md5aesAAesEnc)) {
            null
        } else AESUtil.decrypt(aesAAesEnc, skey, siv)
    }

    @JvmStatic
    fun getDataFromAES(inStr: String?, skey: String?, siv: String?): String? {
        if (null == inStr || null == skey || null == siv) return null

        val data = HexUtil.parseHexStr2Byte(inStr) ?: return null
        val key = HexUtil.parseHexStr2Byte(skey)
        val iv = HexUtil.parseHexStr2Byte(siv)
        val a = getDataFromAES(data, key, iv) ?: return null

        return String(a, charset("UTF-8"))
    }


    @kotlin.jvm.Throws(UnsupportedEncodingException::class)
    @JvmStatic
    fun main(args: Array<String>) {
        println("ok")
        //rsa encode
        var cipher = CipherUtil.makeRSABlock("com.renbenix.serverside.*,2116/12/31", encode_public_key, decode_private_key)
        println("encodeText:" + cipher)
        //rsa decode
        var decode_text = CipherUtil.getDataFromRSA(cipher!!, decode_public_key, encode_private_key)

        println("plainText:" + decode_text)
    }

}
