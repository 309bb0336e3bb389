package com.renbenix.obtenix.platform.crypto.appcustomencrypt

import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext
import com.renbenix.obtenix.log.Logger
import com.renbenix.util.AESUtil
import com.renbenix.util.CipherUtil
import org.json.JSONObject

/**
 * The app's own session encryption: a random AES key and iv (hex) made once per process, which
 * the init-session request sends RSA-encrypted, and RSA with the key pair of the bundled qmkey.txt
 * asset (server_public_key, client_private_key). Encrypt and decrypt give null on failure.
 */
object AppCustomEncryptManager {

    private const val QMKEY_ASSET_NAME = "qmkey.txt"

    private val sessionAesKey: String by lazy { AESUtil.generateKey() }
    private val sessionAesIv: String by lazy { AESUtil.generateIV() }

    private var serverPublicKey: String? = null
    private var clientPrivateKey: String? = null

    /**
     * Reads the RSA keys from the asset; a later encrypt or decrypt reads them again while either
     * is missing.
     */
    @Synchronized
    fun init() {
        if (!serverPublicKey.isNullOrBlank() && !clientPrivateKey.isNullOrBlank()) {
            return
        }
        try {
            val configStr = ApplicationContext.getApplication().assets.open(QMKEY_ASSET_NAME)
                .use { String(it.readBytes(), Charsets.UTF_8) }.trim()
            val configJson = JSONObject(configStr)
            serverPublicKey = configJson.getString("server_public_key")
            clientPrivateKey = configJson.getString("client_private_key")
        } catch (e: Exception) {
            Logger.error("get qmkey fail:" + e.message)
        }
    }

    fun getAesKey(): String = sessionAesKey

    fun getAesIv(): String = sessionAesIv

    fun aceRsaEncrypt(data: String?): String? {
        init()
        return CipherUtil.makeRSABlock(data, serverPublicKey, clientPrivateKey)
    }

    fun aceRsaDecrypt(encryptedData: String?): String? {
        init()
        return CipherUtil.getDataFromRSA(encryptedData, serverPublicKey, clientPrivateKey)
    }
}
