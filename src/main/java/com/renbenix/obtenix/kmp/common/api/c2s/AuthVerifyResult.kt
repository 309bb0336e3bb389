/*
 * Serializable auth verification reply; verifyResult holds one of the companion constants, and
 * extra nests login result data.
 */
package com.renbenix.obtenix.kmp.common.api.c2s

import kotlinx.serialization.Serializable

@Serializable
class AuthVerifyResult {
	var verifyResult: String? = null
	var state: String? = null
	var extra: ExtraForUnifiedLoginResult? = null

	companion object {
		const val VERIFY_RESULT_SUCCESS = "ok"
		const val VERIFY_RESULT_FAILURE = "fail"
	}
}
