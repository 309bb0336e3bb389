/*
 * Serializable extra data for unified login, carrying one SDK parameter string.
 */
package com.renbenix.obtenix.kmp.common.api.c2s

import kotlinx.serialization.Serializable

@Serializable
class ExtraForUnifiedLogin {
    var sdkParam: String? = null
    companion object { private const val serialVersionUID: Long = 1L }
}
