/*
 * Serializable sign payload that holds a timestamp and an identity string.
 */
package com.renbenix.obtenix.kmp.common.crypto.appcustomencrypt

import kotlinx.serialization.Serializable

@Serializable
open class AceRsaSign {
    var timestamp: Long = 0L
    var identity: String? = null
}
