/*
 * Serializable login result extra with an SDK result string and a flag string, nested in
 * AuthVerifyResult.extra.
 */
package com.renbenix.obtenix.kmp.common.api.c2s

import kotlinx.serialization.Serializable

@Serializable
class ExtraForUnifiedLoginResult {
    var sdkResult: String? = null
    var ftFlag: String? = null
    companion object { private const val serialVersionUID: Long = 1L }
}
