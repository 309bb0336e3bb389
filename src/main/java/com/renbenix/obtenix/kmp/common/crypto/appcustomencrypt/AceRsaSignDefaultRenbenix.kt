/*
 * Sign payload that fills in the current time in milliseconds and a fixed identity when it is
 * constructed.
 */
package com.renbenix.obtenix.kmp.common.crypto.appcustomencrypt

import com.renbenix.obtenix.kmp.client.common.datetime.SystemTime
import kotlinx.serialization.Serializable

@Serializable
class AceRsaSignDefaultRenbenix : AceRsaSign() {
    init {
        timestamp = SystemTime.getCurrentTimeMillis()
        identity = "renbenix"
    }
}
