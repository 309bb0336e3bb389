package com.renbenix.obtenix.platform.crypto

import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.platform.crypto.appcustomencrypt.AppCustomEncryptManager

/**
 * Run at start: loads the session encryption keys.
 */
class CryptoInitializer {
    fun init() {
        Logger.info("CryptoInitializer init")
        AppCustomEncryptManager.init()
    }
}
